/*
 * Submits the new email when the keyboard's done action is pressed, taking the same path as the
 * submit button by calling submitEmail on the held activity.
 */
package cn.evmerix.inman.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * @ClassName ChangeEmailEditorActionListener
 * @Description 点击修改弹出键盘在键盘中点击完成事件监听
 */
class ChangeEmailEditorActionListener implements TextView.OnEditorActionListener {

    final ChangeUserEmailActivity activity;

    ChangeEmailEditorActionListener(ChangeUserEmailActivity context) {

        super();
        this.activity = context;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView,
     * int, android.view.KeyEvent)
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            activity.submitEmail();
            handled = true;
        }
        // Only IME_ACTION_DONE is consumed; for any other action the method returns false and the
        // text view's default handling applies.
        return handled;
    }

}
