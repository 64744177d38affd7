/*
 * Runnable that hides the fragment's reply layout and sets its replyHidden flag to false; it
 * changes a view, so it has to run on the main thread.
 */
package cn.evmerix.inman.ui.fragment;

import android.view.View;

/* package */class NearFragmentHideRunnable implements Runnable {
    /* package */final NearFragment mNearFragment;

    /* package */NearFragmentHideRunnable(NearFragment mNearFragment) {
        this.mNearFragment = mNearFragment;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the layout's space in its parent, unlike GONE.
        mNearFragment.replyLayout.setVisibility(View.INVISIBLE);
        mNearFragment.replyHidden = false;
    }
}
