/*
 * Sets payData.manualInput and reopens page 2, where CardPayPage reads that flag in buildLayout
 * and onResume.
 */
package com.unionpay.mpay.cardbind;

import android.view.View;

final class ManualInputClickListener implements View.OnClickListener {

	ManualInputClickListener(CardPayPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.payData.manualInput = true;
		page.showPage(2);
	}
	
	final CardPayPage page;
}
