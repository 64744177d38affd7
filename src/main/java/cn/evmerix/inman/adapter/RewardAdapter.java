/*
 * Feeds a strip of reward givers: position 0 is a fixed icon, the next positions show up to eight
 * giver avatars, and position 9 is a "more" button. Avatar taps open that user's home page through
 * UserHomeClickListener. The more button opens the full reward list through
 * OpenRewardListListener. Both listeners read context and targetId straight from this adapter.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.RewardBean;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.BaseSquareCircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 衣橱-赏的adapter
 */
public class RewardAdapter extends BaseAdapter {

    public List<RewardBean> rewards;//数据源

    public Context context;
    public LayoutInflater inflater;
    private Point screenSize;
    /**
     * Package-private so OpenRewardListListener can read it when the more button is tapped.
     */
    int targetId;

    public RewardAdapter(Context context, int targetId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rewards = new ArrayList<RewardBean>();
        this.targetId = targetId;
    }

    @Override
    public int getCount() {
        // 首项为图标，最多显示8个头像，第10项为“更多”
        return rewards == null ? 1 : rewards.size()<8?rewards.size()+1:10;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole list for every position; callers get no single reward from it.
        return rewards;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so getHolder always
        // builds a fresh holder.
        convertView = inflater.inflate(R.layout.list_item_rewar, null);
        //初始化holder
        ViewHolder holder = getHolder(convertView);

        if (position == 0) {
            holder.photo.setImageResource(R.drawable.ic_near_detail_like_circle);
            // The icon row clears any listener so tapping it does nothing.
            holder.photo.setOnClickListener(null);
        } else if(position==9){
            holder.photo.setImageResource(R.drawable.ic_near_detail_like_more);
            holder.photo.setOnClickListener(new OpenRewardListListener(this));
        }else {
            // Position is shifted by one because the icon takes position 0, so avatar positions 1
            // to 8 map to rewards 0 to 7.
            final RewardBean bean=rewards.get(position-1);
            Logger.info("bean.user_avatar:"+bean.user_avatar);
            ImageLoaderHelper.display(bean.user_avatar,holder.photo);
            holder.photo.setOnClickListener(new UserHomeClickListener(this,bean));
        }
        return convertView;
    }


    private ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class ViewHolder {
        private BaseSquareCircleImageView photo;
        public ViewHolder(View convertView) {
            photo= (BaseSquareCircleImageView) convertView.findViewById(R.id.photo);
        }
    }

}
