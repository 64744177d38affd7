/*
 * Each timer tick runs on the Timer's own thread and does no view work there. It only posts a
 * HomeBannerPostRunnable to fragment.handler, so the banner scrolls on that handler's thread.
 */
package cn.evmerix.inman.ui.fragment;

import java.util.TimerTask;

class HomeBannerTimerTask extends TimerTask {
    final HomeFragment fragment;

    HomeBannerTimerTask(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void run() {
        fragment.handler.post(new HomeBannerPostRunnable(this));
    }
}
