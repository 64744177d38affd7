package cn.evmerix.inman.std;

import android.view.View;

/**
 * Replay: sets currentState to 0, then closes the dialog (which restarts the timer) and the guide.
 */
class PlayAgainClickListener implements View.OnClickListener {
    final StdGameActivity activity;

    PlayAgainClickListener(StdGameActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        activity.currentState = 0;
        activity.hideDialog();
        activity.hideGuide();
    }
}
