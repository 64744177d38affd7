/*
 * Click listener that passes every click on to openMessages on the CommunityFragment it was built
 * with.
 */
package cn.evmerix.inman.ui.fragment;

import android.view.View;

class BroadcastTabClickListener implements View.OnClickListener {
    final CommunityFragment fragment;

    BroadcastTabClickListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openMessages();
    }

}
