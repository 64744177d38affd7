/*
 * Routes a tab click by login state, which is checked again on every click: signed-in users go to
 * UserHomeActivity, and everyone else goes to LoginActitvity.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.UserHomeActivity;
import cn.evmerix.inman.ui.account.LoginActitvity;

class PartyTabClickListener implements View.OnClickListener {
    final CommunityFragment fragment;

    PartyTabClickListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public void onClick(View v) {
        // Neither branch adds extras to its intent, so the opened screen receives nothing about
        // the tab that sent the user there.
        if (UserManager.isLoggedIn()) {
            Intent intent = new Intent(fragment.getActivity(), UserHomeActivity.class);
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), LoginActitvity.class);
            fragment.startActivity(intent);
        }
    }

}
