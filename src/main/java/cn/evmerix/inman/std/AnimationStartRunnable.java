/*
 * Defers starting an AnimationDrawable by wrapping its start call in a Runnable; run only starts
 * the drawable and never reads the stored activity.
 */
package cn.evmerix.inman.std;

import android.graphics.drawable.AnimationDrawable;

/**
 * 通知动画播放
 */
class AnimationStartRunnable implements Runnable{
    final StdLoadingActivity activity;
    final AnimationDrawable drawable;
    AnimationStartRunnable(StdLoadingActivity a,AnimationDrawable d){
        this.activity = a;
        this.drawable = d;
    }
    @Override
    public void run() {
        drawable.start();
    }
}
