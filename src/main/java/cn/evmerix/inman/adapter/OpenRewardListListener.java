/*
 * Opens the reward list screen when clicked, taking the context and target id from the
 * RewardAdapter it was built with at the moment of the click.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.ShowClothesCollectionsRewardListActivity;

/**
 * 打开赏列表
 */
class OpenRewardListListener implements View.OnClickListener {
    final RewardAdapter adapter;
    OpenRewardListListener(RewardAdapter adapter){
        this.adapter=adapter;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ShowClothesCollectionsRewardListActivity.class);
        // The key must match what the reward list screen reads, or that screen gets no target.
        intent.putExtra("extras_id", adapter.targetId);
        adapter.context.startActivity(intent);
    }
}
