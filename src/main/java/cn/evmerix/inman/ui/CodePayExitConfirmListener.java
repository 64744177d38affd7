/*
 * Positive-button handler for the leave-page dialog built by CodePayExitListener; it finishes the
 * code-pay activity reached through that owner.
 */
package cn.evmerix.inman.ui;

import android.content.DialogInterface;

class CodePayExitConfirmListener implements DialogInterface.OnClickListener {

	final CodePayExitListener owner;

	CodePayExitConfirmListener(CodePayExitListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}

}
