/*
 * Closes presellActivity through finish when its header's left button is clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class PresellBackListener implements View.OnClickListener {
    final presellActivity activity;

    PresellBackListener(presellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
