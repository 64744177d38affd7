/*
 * Tracks the rules image load through the activity's dataReady flag, which is false after a start,
 * failure or cancel and true after completion. Completion shows the loaded content only if the
 * activity has already set pendingShow. A failure shows a load-failed toast and closes the
 * activity.
 */
package cn.evmerix.inman.std;

import android.graphics.Bitmap;
import android.view.View;

import cn.evmerix.inman.R;
import cn.evmerix.inman.util.ToastUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 规则图片加载事件处理器
 */
class RulesImageLoadListener implements ImageLoadingListener {
    final StdLoadingActivity.LoadingDataHandler owner;
    RulesImageLoadListener(StdLoadingActivity.LoadingDataHandler owner){
        this.owner = owner;
    }
    @Override
    public void onLoadingStarted(String s, View view) {
        owner.activity.dataReady = false;
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        owner.activity.dataReady = false;
        ToastUtils.showToast(R.string.std_load_data_fail, owner.activity.context);
        owner.activity.finish();
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        owner.activity.dataReady = true;
        // dataReady was set true on the line above, so in practice only pendingShow decides here.
        if(owner.activity.pendingShow&&owner.activity.dataReady){
            owner.activity.showLoadedContent();
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        owner.activity.dataReady = false;
    }
}
