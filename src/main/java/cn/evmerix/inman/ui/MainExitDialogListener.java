/*
 * Exit-dialog OK handler for the main activity: it finishes the activity, then clears the locally
 * stored shopping-cart selection through ShopCartHelper.
 */
package cn.evmerix.inman.ui;

import android.content.DialogInterface;

import cn.evmerix.inman.e.ShopCartHelper;

class MainExitDialogListener implements DialogInterface.OnClickListener {

	final MainAcitvity activity;

	MainExitDialogListener(MainAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.finish();
		ShopCartHelper.clearLocalSelectRecord();
	}

}
