/*
 * Sends an article comment when the keyboard's send action fires in a text field, by calling
 * sendComment on the activity held since construction.
 */
package cn.evmerix.inman.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ArticleEditorActionListener implements TextView.OnEditorActionListener {

    final ArticleActivity activity;

    ArticleEditorActionListener(ArticleActivity context) {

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
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.sendComment();
            handled = true;
        }
        // Returning true only for IME_ACTION_SEND marks that action as consumed; other actions,
        // such as done or next, return false and keep the text view's default behaviour.
        return handled;
    }

}
