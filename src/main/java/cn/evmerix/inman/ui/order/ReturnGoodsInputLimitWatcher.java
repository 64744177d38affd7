/*
 * Caps the return-goods description at the activity's maxWordCount and shows how many characters
 * remain. onTextChanged keeps the latest text, and afterTextChanged uses it, together with the
 * cursor position, to trim input that goes past the limit.
 */
package cn.evmerix.inman.ui.order;

import android.text.Editable;
import android.text.TextWatcher;

class ReturnGoodsInputLimitWatcher implements TextWatcher {
    final OrderReturnGoodsApplyActivity activity;
    private CharSequence text;
    private int selectionStart;
    private int selectionEnd;

    ReturnGoodsInputLimitWatcher(OrderReturnGoodsApplyActivity view) {
        activity = view;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Saved so afterTextChanged can compare the new length against the limit; the println only
        // writes the text to standard output.
        text = charSequence;
        System.out.println((new StringBuilder("s=")).append(charSequence).toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int j, int k) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, with maxWordCount 200 and 195 characters entered, the counter shows 5; a
        // negative number appears briefly while the text is over the limit.
        int wordNum = activity.maxWordCount - s.length();
        activity.wordCountText.setText((new StringBuilder()).append("").append(wordNum).toString());            //显示剩余可输入字数
        selectionStart = activity.contentEdit.getSelectionStart();
        selectionEnd = activity.contentEdit.getSelectionEnd();
        // Over the limit, the text from just before the cursor to the selection end is removed,
        // the text is set again and the cursor is put back where it was.
        if (text.length() > activity.maxWordCount) {
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            activity.contentEdit.setText(s);
            activity.contentEdit.setSelection(tempSelection);
        }
    }
}
