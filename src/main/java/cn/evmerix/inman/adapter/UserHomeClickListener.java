/*
 * Opens the home page of the user who gave a reward; the target user id is fixed when the listener
 * is built, and the context is read from the adapter on each click.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.bean.RewardBean;
import cn.evmerix.inman.ui.UserHomeActivity;

/**
 * 跳转至个人主页点击事件
 */
class UserHomeClickListener implements View.OnClickListener {
    final RewardAdapter adapter;
    final RewardBean reward;
    UserHomeClickListener(RewardAdapter adapter,RewardBean reward){
        this.adapter=adapter;
        this.reward=reward;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, UserHomeActivity.class);
        // The user id comes from the RewardBean captured at bind time, not from the view that was
        // clicked.
        intent.putExtra("extras_user_id", reward.user_id);
        adapter.context.startActivity(intent);
    }
}
