/*
 * Click handler that opens a link page under the shared link-page title, showing the link value
 * captured when the agreement row was built.
 */
package com.unionpay.mpay.cardbind;

import android.view.View;

final class FirstLinkClickListener implements View.OnClickListener {
    final CardBindView owner;
    final String linkValue;

    FirstLinkClickListener(CardBindView owner, String linkValue) {
        this.owner = owner;
        this.linkValue = linkValue;
    }

    @Override
    public final void onClick(View v) {
        owner.showLinkPage(com.unionpay.mpay.res.Strings.instance.linkPageTitle, linkValue);
    }
}
