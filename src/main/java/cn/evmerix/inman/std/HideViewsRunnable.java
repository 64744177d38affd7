/*
 * Posted task that starts the std_out animation on both given views with one shared Animation
 * instance, then immediately marks both views GONE in the same run.
 */
package cn.evmerix.inman.std;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.evmerix.inman.R;

class HideViewsRunnable implements Runnable {
    final StdGameActivity activity;
    final View firstView;
    final View secondView;

    HideViewsRunnable(StdGameActivity activity, View firstView, View secondView) {
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void run() {
        Animation outAn = AnimationUtils.loadAnimation(activity.context, R.anim.std_out);
        firstView.startAnimation(outAn);
        secondView.startAnimation(outAn);
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.GONE);
    }
}
