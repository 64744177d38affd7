/*
 * Click handler for the help link row: opens a link page under the shared link-page title with the
 * captured link value.
 */
package com.unionpay.mpay.cardbind;

import android.view.View;

final class SecondLinkClickListener implements View.OnClickListener {
    final CardBindView owner;
    final String v;

    SecondLinkClickListener(CardBindView owner, String v) {
        this.owner = owner;
        this.v = v;
    }

    @Override
    public final void onClick(View view) {
        owner.showLinkPage(com.unionpay.mpay.res.Strings.instance.linkPageTitle, v);
    }
}
