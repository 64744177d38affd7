/*
 * Posted task that takes the given view out of layout by setting it GONE; the owner listener is
 * only stored.
 */
package cn.evmerix.inman.std;

import android.view.View;

class HideViewRunnable implements Runnable {
    final StdGameActivity.TimePropListener owner;
    final View view;

    HideViewRunnable(StdGameActivity.TimePropListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
