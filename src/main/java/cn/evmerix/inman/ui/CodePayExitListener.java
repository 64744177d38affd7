/*
 * Close handler for the code-pay screen that asks before leaving: it shows a confirm dialog whose
 * OK button finishes the activity through CodePayExitConfirmListener.
 */
package cn.evmerix.inman.ui;

import android.app.AlertDialog;
import android.view.View;

class CodePayExitListener implements View.OnClickListener {

	final CodePayActivity activity;

	CodePayExitListener(CodePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity.mContext);
		b.setTitle("确定要退出该页面吗？");
		b.setPositiveButton("确定", new CodePayExitConfirmListener(this));
		// A null listener makes Cancel simply dismiss the dialog and stay on the page.
		b.setNegativeButton("取消", null);
		b.show();
	}

}
