/*
 * Resume handler: hides the guide and then restarts the timer, the same two steps the continue
 * button takes.
 */
package cn.evmerix.inman.std;

import android.view.View;

class ResumeClickListener implements View.OnClickListener {
    final StdGameActivity activity;

    ResumeClickListener(StdGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideGuide();
        activity.startTimer();
    }
}
