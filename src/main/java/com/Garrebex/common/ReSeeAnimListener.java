package com.Garrebex.common;

import com.nineoldandroids.animation.Animator;

/**
 * Animator callback for the zoom-in animation; only the end callback does any work.
 */
class ReSeeAnimListener implements Animator.AnimatorListener {

    final ReSeeDialog dialog;

    ReSeeAnimListener(ReSeeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        System.out.println("动画播放完毕");
        // The pager is only attached once the zoom-in animation is done
        dialog.viewPager.setAdapter(dialog.imageAdapter);
        // Runs after the adapter is set, so the pager opens at the tapped image instead of at
        // position zero.
        dialog.viewPager.setCurrentItem(dialog.currentIndex);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
