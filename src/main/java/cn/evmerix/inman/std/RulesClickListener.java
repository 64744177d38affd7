/*
 * On click, loads the game data's rules image into the activity's background view with an
 * animation, then hides the rules button so it cannot be pressed again.
 */
package cn.evmerix.inman.std;

import android.view.View;

import cn.evmerix.inman.util.ImageLoaderHelper;

/**
 * 点击规则按钮事件处理
 */
class RulesClickListener implements View.OnClickListener {
    final StdLoadingActivity activity;
    RulesClickListener(StdLoadingActivity a){
        this.activity = a;
    }
    @Override
    public void onClick(View view) {
        ImageLoaderHelper.displayWithAnimation(activity.gameData.getRules_image(), activity.backgroundView);
        activity.rulesButton.setVisibility(View.INVISIBLE);
    }
}
