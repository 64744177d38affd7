/*
 * Click handler that pauses the game on the owning activity, regardless of which view was clicked.
 */
package cn.evmerix.inman.std;

import android.view.View;

class GameActionClickListener implements View.OnClickListener {
    final StdGameActivity activity;

    GameActionClickListener(StdGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pauseGame();
    }
}
