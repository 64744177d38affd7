/*
 * Handles keys on the number pad that PasswordView opens. Each digit key goes through the session
 * engine's encryptPwdOnce with its position and is stored in pwdDigits, while the input field
 * shows one asterisk per stored digit.
 */
package com.unionpay.uppay.ui;

import android.graphics.Color;
import android.view.View;

import com.unionpay.uppay.util.Strings;

final class KeypadClickListener implements View.OnClickListener {
	final PasswordView passwordView;

	KeypadClickListener(PasswordView view) {
		this.passwordView = view;
	}

	public final void onClick(View view) {
		int i = view.getId();
		int j = this.passwordView.pwdDigits.size();
		// key 10 closes the pad, key 20 deletes the last digit, any other id is a digit
		if (i == 10) {
			PasswordView.dismissNumberPad(this.passwordView);
		} else if (i == 20) {
			if (j > 0) {
				this.passwordView.pwdDigits.remove(j - 1);
				// Drops the last character of the shown text; this relies on the field holding
				// exactly j asterisks, so a j of 3 turns "***" into "**".
				String str1 = this.passwordView.pwdInput.getEditText().getText()
						.toString().substring(0, j - 1);
				this.passwordView.pwdInput.getEditText().setText(str1);
				this.passwordView.pwdInput.getEditText().setSelection(str1.length());
				this.passwordView.pwdInput.getEditText().setTextColor(Color.rgb(0, 0, 0));
			}
			// When no digits are left, the hint is put back as grey text in the field itself.
			if (this.passwordView.pwdDigits.size() == 0) {
				this.passwordView.pwdInput.getEditText().setText(Strings.passwordHint);
				this.passwordView.pwdInput.getEditText().setSelection(Strings.passwordHint.length());
				this.passwordView.pwdInput.getEditText().setTextColor(
						Color.rgb(121, 121, 121));
			}
		} else {
			// At most six digits are kept; a seventh key press only closes the pad.
			if (j >= 6) {
                PasswordView.dismissNumberPad(this.passwordView);
                return;
            }

			// The position j goes in with the key id, so PasswordConfirmListener can decrypt each
			// entry by the same index.
			String str2 = this.passwordView.session.engine
					.encryptPwdOnce(j, i);

			this.passwordView.pwdDigits.add(str2);

			String s;
			if (j == 0) {
				s = "*";
			} else {
				s = this.passwordView.pwdInput.getEditText().getText()
						.toString() + "*";
			}

			this.passwordView.pwdInput.getEditText().setText(s);
			this.passwordView.pwdInput.getEditText().setSelection(s.length());
			this.passwordView.pwdInput.getEditText().setTextColor(Color.rgb(0, 0, 0));
		}
	}
}
