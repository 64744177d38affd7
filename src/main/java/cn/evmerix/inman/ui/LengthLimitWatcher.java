/*
 * Text watcher for the address input that updates a remaining-character counter and cuts the input
 * back when it grows past activity.maxWordCount.
 */
package cn.evmerix.inman.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.evmerix.inman.util.Logger;

class LengthLimitWatcher implements TextWatcher {

	final EditeAddressActivity activity;

	LengthLimitWatcher(EditeAddressActivity activity) {
		this.activity = activity;
	}

	/**
	 * Text from the latest onTextChanged; afterTextChanged checks its length against the limit.
	 */
	private CharSequence text;
	private int selectionStart;
	private int selectionEnd;

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		text = s;
		System.out.println("s=" + s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int count, int after, int start) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		Logger.info("s.length():" + s.length());
		// Remaining count shown to the user, e.g. a limit of 50 with 48 characters shows 2.
		int len = activity.maxWordCount - s.length();
		activity.wordCountView.setText("" + len);
		selectionStart = activity.addressInput.getSelectionStart();
		selectionEnd = activity.addressInput.getSelectionEnd();
		try {
			if (text.length() > activity.maxWordCount) {
				// Over the limit, text from one before the selection start to the selection end is
				// removed, which for a plain cursor is the character just typed, and the cursor is
				// put back.
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.addressInput.setText(s);
				activity.addressInput.setSelection(tempSelection);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
