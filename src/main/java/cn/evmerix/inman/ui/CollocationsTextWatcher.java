/*
 * Limits ShowCollocationsActivity's content input to wordLimit characters and shows how many
 * remain in lessWordCount. onTextChanged saves the current text, and afterTextChanged, which runs
 * after it, updates the count and trims the input once it goes past the limit.
 */
package cn.evmerix.inman.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.evmerix.inman.util.Logger;

class CollocationsTextWatcher implements TextWatcher {
    private CharSequence text;

    final ShowCollocationsActivity activity;

    private int selectionStart;

    private int selectionEnd;

    CollocationsTextWatcher(ShowCollocationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        text = s;
        System.out.println("s=" + s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.info("s.length():" + s.length());
        // The remaining count can go negative: with wordLimit 140 and 142 characters, the view
        // shows -2 until the input is trimmed.
        int overPlus = activity.wordLimit - s.length();
        activity.lessWordCount.setText("" + overPlus);

        selectionStart = activity.contentEdit.getSelectionStart();
        selectionEnd = activity.contentEdit.getSelectionEnd();
        try {
            // Once over the limit, the character just before the cursor is deleted, then the text
            // and the old cursor start are written back; any exception is caught and printed.
            if (text.length() > activity.wordLimit) {
                s.delete(selectionStart - 1, selectionEnd);
                int textStart = selectionStart;
                activity.contentEdit.setText(s);
                activity.contentEdit.setSelection(textStart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
