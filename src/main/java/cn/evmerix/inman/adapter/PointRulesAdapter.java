/*
 * Shows six fixed rule images, one per row, chosen by position from drawables pints_rule_1 to
 * pints_rule_6. There is no backing data: getItem returns null and every id is 0. Row views are
 * reused, and the single ImageView lookup is cached in a holder kept in the view's tag.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.evmerix.inman.R;

public class PointRulesAdapter extends BaseAdapter {
    Context context;

    public PointRulesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Matches the six switch cases below; a larger count would leave the extra rows with
        // whatever background a recycled view already had.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_point_rules, null);
        }
        RuleViewHolder holder = getViewHolder(convertView);
        // The image is set as the view's background, so it is stretched to the ImageView's bounds.
        switch (position) {
            case 0:
                holder.imageView.setBackgroundResource(R.drawable.pints_rule_1);
                break;
            case 1:
                holder.imageView.setBackgroundResource(R.drawable.pints_rule_2);
                break;
            case 2:
                holder.imageView.setBackgroundResource(R.drawable.pints_rule_3);
                break;
            case 3:
                holder.imageView.setBackgroundResource(R.drawable.pints_rule_4);
                break;
            case 4:
                holder.imageView.setBackgroundResource(R.drawable.pints_rule_5);
                break;
            case 5:
                holder.imageView.setBackgroundResource(R.drawable.pints_rule_6);
                break;
        }
        return convertView;
    }

    private RuleViewHolder getViewHolder(View convertView) {
        RuleViewHolder viewHolder = (RuleViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new RuleViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    private class RuleViewHolder {

        private ImageView imageView;

        public RuleViewHolder(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
