/*
 * Lists shipping records, each row showing a month-day date, a 24-hour time and a text
 * description. It has no ViewHolder: every getView looks up the row's three text views into
 * adapter fields, then writes through those fields. The date and time both come from the record's
 * timestamp, converted to milliseconds by DensityUtils.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.ShippingBean;
import cn.evmerix.inman.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 配送Adapter
 */
public class ShippingAdapter extends BaseAdapter {

    /**
     * Public and filled by callers; getCount has no null check, so the list must stay non-null.
     */
    public List<ShippingBean.ShippingRecord> records;// 数据源

    /**
     * Both patterns use the device's default locale and time zone; "MM-dd" gives two-digit month
     * and day, "HH:mm" a 24-hour clock.
     */
    SimpleDateFormat dateFormat;
    SimpleDateFormat timeFormat;

    private Context context;

    /**
     * These fields hold the views of whichever row is being bound, so they are only valid right
     * after bindViews within the same getView call.
     */
    private TextView dayView;
    private TextView timeView;
    private TextView contentView;

    public ShippingAdapter(Context context) {
        this.context = context;
        records = new ArrayList<ShippingBean.ShippingRecord>();
        dateFormat = new SimpleDateFormat("MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_shipping, null);
        }

        ShippingBean.ShippingRecord data = records.get(position);

        // Must run before the setText calls, otherwise they would write into the previous row's
        // views.
        bindViews(convertView);

        // The same timestamp goes through DensityUtils.timestampToMillis, then is split into a date part
        // and a time part.
        dayView.setText(dateFormat.format(new Date(DensityUtils.timestampToMillis(data.timestamp))));
        timeView.setText(timeFormat.format(new Date(DensityUtils.timestampToMillis(data.timestamp))));
        contentView.setText(data.content);

        return convertView;
    }

    /**
     * Uses findViewById on every bind, since the views are not cached per row.
     */
    private void bindViews(View self) {
        dayView = (TextView) self.findViewById(R.id.tvDay);
        timeView = (TextView) self.findViewById(R.id.tvTime);
        contentView = (TextView) self.findViewById(R.id.tvContent);
    }

}
