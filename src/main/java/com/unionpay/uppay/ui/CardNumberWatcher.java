/*
 * Reformats the card number field on every edit. It strips the spaces and reinserts one before the
 * fifth, ninth, thirteenth and later digits, then moves the cursor to where the edited position
 * lands in the new text. beforeTextChanged flags a deleted separator so that onTextChanged can
 * also drop the digit before it. onTextChanged writes the result back with suppressChange cleared,
 * so the nested change event fired by setText is ignored.
 */
package com.unionpay.uppay.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// Groups the card number into blocks of four digits separated by spaces
final class CardNumberWatcher implements TextWatcher
{
    final CardInfoView2 form;
    /**
     * True means edits are handled. It is false only while this watcher's own setText runs.
     */
    private boolean suppressChange;
    private boolean pendingDelete;
    /**
     * Set as a side effect of formatCardNumber and read immediately afterwards by onTextChanged.
     */
    private int cursorPos;

    CardNumberWatcher(CardInfoView2 cardInfoView2)
    {
        this.form = cardInfoView2;
        this.suppressChange = true;
        this.pendingDelete = false;
    }

    /**
     * A separator goes before each digit whose running count is 1, 5, 9 and so on, except at index
     * 0. For example, "12345" with pos 5 gives "1234 5" and cursorPos 6.
     */
    private String formatCardNumber(CharSequence input, int pos)
    {
        int len = input.length();
        StringBuffer buffer = new StringBuffer();
        int count = 0;
        for (int i = 0; i < len; i++)
        {
            char ch = input.charAt(i);
            if (ch != ' ')
            {
                count++;
                if (i != 0 && (count & 3) == 1)
                {
                    buffer.append(' ');
                }
            }
            if (i == pos) {
                this.cursorPos = buffer.length();
            }
            if (ch != ' ') {
                buffer.append(ch);
            }
        }
        if (pos == len) {
            this.cursorPos = buffer.length();
        }
        return buffer.toString();
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Deleting a separator space also removes the digit before it
        if (count == 1 && after == 0 && s.charAt(start) == ' ') {
            this.pendingDelete = true;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        CharSequence text = s;
        if (this.suppressChange)
        {
            if (this.pendingDelete)
            {
                // Example: backspacing the space in "1234 5" arrives here as "12345" with start 4.
                // This keeps "123" plus "5", giving "1235", and moves start to 3, where the cursor
                // ends up.
                text = s.subSequence(0, start - 1);
                if (start < s.length())
                {
                    text = text.toString() + s.subSequence(start, s.length());
                }
                start -= 1;
                this.pendingDelete = false;
            }
            this.suppressChange = false;
            // start + count is the cursor position just after the edited characters.
            String formatted = this.formatCardNumber(text, start + count);
            EditText editText = this.form.cardNumberField.getEditText();
            editText.setText(formatted);
            this.form.cardNumberField.getEditText().setSelection(this.cursorPos);
            this.suppressChange = true;
        }
    }
}
