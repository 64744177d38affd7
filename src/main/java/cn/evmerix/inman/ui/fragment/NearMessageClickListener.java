/*
 * Each click opens UserMessageActivity from the NearFragment. The fragment's host activity serves
 * as the intent context, so the fragment must be attached when the click arrives.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.UserMessageActivity;

class NearMessageClickListener implements View.OnClickListener {
    final NearFragment fragment;

    NearMessageClickListener(final NearFragment nearFragment) {
        this.fragment = nearFragment;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(fragment.getActivity(), UserMessageActivity.class);
        fragment.startActivity(intent);
    }

}
