/*
 * Click handler that hides the game guide and then restarts the countdown timer on the owning game
 * activity.
 */
package cn.evmerix.inman.std;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    final StdGameActivity activity;

    ContinueClickListener(StdGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideGuide();
        activity.startTimer();
    }
}
