/*
 * Dialog button listener that closes ShowCollocationsActivity with finish, whichever button index
 * it reports.
 */
package cn.evmerix.inman.ui;

import android.content.DialogInterface;

class CollocationsExitListener implements DialogInterface.OnClickListener {
    final ShowCollocationsActivity activity;

    CollocationsExitListener(ShowCollocationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
