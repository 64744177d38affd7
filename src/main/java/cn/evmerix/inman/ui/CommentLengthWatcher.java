/*
 * Enforces the comment length limit of SendGoogsCommentActivity as the user types. onTextChanged
 * keeps the latest text. afterTextChanged uses it to update the remaining-count label, and it cuts
 * the text back when the limit is passed.
 */
package cn.evmerix.inman.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.evmerix.inman.util.Logger;

class CommentLengthWatcher implements TextWatcher {

	private CharSequence text;
	private int selectionStart;
	private int selectionEnd;

	final SendGoogsCommentActivity activity;

	CommentLengthWatcher(SendGoogsCommentActivity activity) {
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
		// This can go negative for a moment. For example, with maxCommentLength 140 and 141
		// characters, the label shows -1 before the trim below runs.
		int num = activity.maxCommentLength - s.length();
		activity.lessWordCount.setText(num + "");
		selectionStart = activity.commentEdit.getSelectionStart();
		selectionEnd = activity.commentEdit.getSelectionEnd();

		try {
			// drop the character just typed once the text exceeds the limit
			if (text.length() > activity.maxCommentLength) {
				s.delete(selectionStart - 1, selectionEnd);
				// setText moves the cursor, so the earlier selection start is saved and restored
				// afterwards.
				int tempSelection = selectionStart;
				activity.commentEdit.setText(s);
				activity.commentEdit.setSelection(tempSelection);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
