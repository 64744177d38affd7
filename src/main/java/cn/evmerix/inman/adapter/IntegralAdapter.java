/*
 * Shows a list of Integral entries, each row with its description, its date and a signed amount.
 * Rows reuse convertView and keep their text views in an IntegralViewHolder stored in the view's
 * tag.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.Integral;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分适配器
 */
public class IntegralAdapter extends BaseAdapter {

    /**
     * Starts empty; callers fill or replace it. getCount treats null as no rows.
     */
    public List<Integral> integrals = new ArrayList<Integral>();
    private Context context;

    public IntegralAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return integrals == null ? 0 : integrals.size();
    }

    @Override
    public Object getItem(int position) {
        return integrals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.listitem_integral, null);
        }

        IntegralViewHolder viewHolder = getViewHolder(rootView);
        Integral integral = integrals.get(position);

        viewHolder.titleView.setText(integral.getDesc());
        viewHolder.timeView.setText(integral.getDate());

        // Positive amounts are red with a plus sign; zero and negative amounts are brown2 with the
        // number as is. For example, 5 shows "+5", -3 shows "-3" and 0 shows "0".
        if (integral.getIntegral() > 0) {
            viewHolder.jifenView.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.jifenView.setText("+" + integral.getIntegral());
        } else {
            viewHolder.jifenView.setTextColor(context.getResources().getColor(R.color.brown2));
            viewHolder.jifenView.setText("" + integral.getIntegral());
        }
        return rootView;
    }

    private class IntegralViewHolder {
        private TextView jifenView;
        private TextView timeView;
        private TextView titleView;

        public IntegralViewHolder(View rootView) {
            this.jifenView = (TextView) rootView.findViewById(R.id.tvJifen);
            this.timeView = (TextView) rootView.findViewById(R.id.tvTime);
            this.titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Finds the three text views only on a view's first bind and reuses them from the tag
     * afterwards.
     */
    private IntegralViewHolder getViewHolder(View rootView) {
        IntegralViewHolder viewHolder = (IntegralViewHolder) rootView.getTag();
        if (viewHolder == null) {
            viewHolder = new IntegralViewHolder(rootView);
            rootView.setTag(viewHolder);
        }
        return viewHolder;
    }
}
