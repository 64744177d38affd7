/*
 * Turns every click on its view into a call to PuquFragment.togglePlayback; what the click does
 * depends on the fragment's current playback state.
 */
package cn.evmerix.inman.ui.fragment;

import android.view.View;

/* package */class PlayClickListener implements View.OnClickListener {
    /* package */final PuquFragment mPuquFragment;

    /* package */PlayClickListener(PuquFragment mPuquFragment) {
        this.mPuquFragment = mPuquFragment;
    }

    @Override
    public void onClick(View v) {
        mPuquFragment.togglePlayback();
    }
}
