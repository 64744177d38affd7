/*
 * Back button handler for the change email screen: a click finishes the ChangeUserEmailActivity it
 * holds and submits nothing that was typed.
 */
package cn.evmerix.inman.ui;

import android.view.View;

/**
 * @ClassName ChangeEmailBackListener
 * @Description 返回按钮的事件监听
 */
class ChangeEmailBackListener implements View.OnClickListener {

    final ChangeUserEmailActivity activity;

    ChangeEmailBackListener(ChangeUserEmailActivity context) {

        super();
        this.activity = context;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {

        activity.finish();
    }

}
