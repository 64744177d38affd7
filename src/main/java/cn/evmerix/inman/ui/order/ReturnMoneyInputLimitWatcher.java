/*
 * Caps the refund description at the activity's maxLength and shows how many characters remain.
 * onTextChanged keeps the latest text, and afterTextChanged compares it against the limit and
 * trims what was just typed when the limit is passed.
 */
package cn.evmerix.inman.ui.order;

import android.text.Editable;
import android.text.TextWatcher;

class ReturnMoneyInputLimitWatcher implements TextWatcher {
    final OrderReturnMoneyApplyActivity activity;
    private CharSequence text;
    private int selectionStart;
    private int selectionEnd;

    ReturnMoneyInputLimitWatcher(OrderReturnMoneyApplyActivity view) {
        activity = view;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Kept for the length check in afterTextChanged; the println only echoes the text to
        // standard output.
        text = charSequence;
        System.out.println((new StringBuilder("s=")).append(charSequence).toString());

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, with maxLength 100 and 98 characters, the counter shows 2.
        int wordNum = activity.maxLength - editable.length();
        activity.wordCountText.setText((new StringBuilder()).append("").append(wordNum).toString());            //显示剩余可输入字数
        selectionStart = activity.contentEdit.getSelectionStart();
        selectionEnd = activity.contentEdit.getSelectionEnd();
        // Over the limit, the characters from one before the cursor to the selection end are
        // deleted, the trimmed text is set back into the field and the cursor position is
        // restored.
        if (text.length() > activity.maxLength) {
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            activity.contentEdit.setText(editable);
            activity.contentEdit.setSelection(tempSelection);
        }
    }
}
