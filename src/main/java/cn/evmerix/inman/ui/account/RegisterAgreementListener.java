/*
 * Opens the user agreement page on click, passing the activity's context, the agreement title
 * resource and the agreement URL string to OrderGoodsViews.openIntroWeb.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

import cn.evmerix.inman.R;
import cn.evmerix.inman.util.OrderGoodsViews;

class RegisterAgreementListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterAgreementListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderGoodsViews.openIntroWeb(
                activity.mContext,
                R.string.intro_title_user_agreement,
                activity.getResources().getString(R.string.intro_url_user_agreement)
        );
    }
}
