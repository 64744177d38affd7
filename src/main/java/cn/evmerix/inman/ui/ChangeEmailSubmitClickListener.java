/*
 * Submit button handler for the change email screen: each click calls submitEmail, the same method
 * the keyboard done action reaches, so both routes behave alike.
 */
package cn.evmerix.inman.ui;

import android.view.View;

/**
 * @ClassName ChangeEmailSubmitClickListener
 * @Description 点击提交按钮事件监听
 */
class ChangeEmailSubmitClickListener implements View.OnClickListener {

    final ChangeUserEmailActivity activity;

    ChangeEmailSubmitClickListener(ChangeUserEmailActivity context) {

        super();
        this.activity = context;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {

        activity.submitEmail();
    }

}
