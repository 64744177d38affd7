package com.Garrebex.common;

import com.b.a.a_2;

/**
 * Animator callback for the zoom-in animation; only the end callback c does any work.
 */
class ReSeeAnimListener implements a_2.a_3 {

    final ReSeeDialog dialog;

    ReSeeAnimListener(ReSeeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(a_2 animation) {
    }

    @Override
    public void b(a_2 animation) {
    }

    @Override
    public void c(a_2 animation) {
        System.out.println("动画播放完毕");
        // The pager is only attached once the zoom-in animation is done
        dialog.viewPager.setAdapter(dialog.imageAdapter);
        // Runs after the adapter is set, so the pager opens at the tapped image instead of at
        // position zero.
        dialog.viewPager.setCurrentItem(dialog.currentIndex);
    }

    @Override
    public void d(a_2 animation) {
    }

}
