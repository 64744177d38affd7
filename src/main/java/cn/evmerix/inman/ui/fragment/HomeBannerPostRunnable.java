/*
 * Runnable that moves the home banner to its next page by calling scrollToNextBanner on its timer
 * task's fragment.
 */
package cn.evmerix.inman.ui.fragment;

class HomeBannerPostRunnable implements Runnable {
    final HomeBannerTimerTask timerTask;

    HomeBannerPostRunnable(HomeBannerTimerTask homeBannerTimerTask) {
        this.timerTask = homeBannerTimerTask;
    }

    @Override
    public void run() {
        timerTask.fragment.scrollToNextBanner();
    }
}
