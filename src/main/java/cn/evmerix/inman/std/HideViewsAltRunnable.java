/*
 * Posted task that plays the std_out animation on two views and then sets both to GONE. A single
 * Animation instance is shared by both views, and the visibility change happens right after the
 * animations start, in the same step.
 */
package cn.evmerix.inman.std;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.evmerix.inman.R;

class HideViewsAltRunnable implements Runnable {
    final StdGameActivity activity;
    final View firstView;
    final View secondView;

    HideViewsAltRunnable(StdGameActivity activity, View firstView, View secondView) {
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
