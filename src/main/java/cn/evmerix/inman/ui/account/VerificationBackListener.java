/*
 * Click handler for the verification screen's header that closes VerificationActivity by calling
 * its finish().
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class VerificationBackListener implements View.OnClickListener {
    final VerificationActivity activity;

    VerificationBackListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
