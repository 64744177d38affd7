/*
 * Limits AddAddressActivity's address input to maxWordCount characters and shows how many remain.
 * onTextChanged saves the current text, and afterTextChanged, which runs after it, updates the
 * count view and trims the input once it goes past the limit.
 */
package cn.evmerix.inman.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.evmerix.inman.util.Logger;

class AddressTextWatcher implements TextWatcher {
    private CharSequence text;

    final AddAddressActivity activity;

    private int selectionStart;

    private int selectionEnd;

    AddressTextWatcher(AddAddressActivity activity) {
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
        // The remaining count can go negative: with maxWordCount 50 and 52 characters, the view
        // shows -2 until the input is trimmed.
        int overPlus = activity.maxWordCount - s.length();
        activity.wordCountView.setText("" + overPlus);

        selectionStart = activity.addressInput.getSelectionStart();
        selectionEnd = activity.addressInput.getSelectionEnd();
        try {
            // Once over the limit, the character just before the cursor is deleted, then the text
            // and the old cursor start are written back; any exception is caught and printed.
            if (text.length() > activity.maxWordCount) {
                s.delete(selectionStart - 1, selectionEnd);
                int textStart = selectionStart;
                activity.addressInput.setText(s);
                activity.addressInput.setSelection(textStart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
