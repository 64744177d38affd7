/*
 * Shows each saved search term as one text row, reusing recycled rows and caching the title view
 * in a ViewHolder stored on the row's tag.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evmerix.inman.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史list的Adapter
 */
public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * Public and filled by callers; getCount guards null, but getItem and getView assume a
     * non-null list.
     */
    public List<String> history;

    private Context context;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        history = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return history == null ? 0 : history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_search, null);
        }

        //初始化holder
        ViewHolder holder = getHolder(convertView);

        //绑定数据
        String data = history.get(position);
        // The stored string is shown as is, so an empty entry gives a blank row.
        holder.title.setText(data);

        return convertView;
    }


    /**
     * Creates the holder only once per inflated row and keeps it in the tag so recycled rows skip
     * the view lookup.
     */
    private ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class ViewHolder {
        public TextView title;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.tvTitle);
        }
    }

}
