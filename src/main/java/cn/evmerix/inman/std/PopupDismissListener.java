/*
 * Popup dismiss callback that only writes a verbose log entry under the game activity's tag and
 * changes no game state.
 */
package cn.evmerix.inman.std;

import android.util.Log;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final StdGameActivity activity;

    PopupDismissListener(StdGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        Log.v(StdGameActivity.TAG, "disimiss");
    }
}
