/*
 * Sends a comment for one row by calling NearFragment.sendComment with the captured id and
 * position, and two empty strings for the two text arguments.
 */
package cn.evmerix.inman.ui.fragment;

import android.view.View;

/* package */class NearFragmentClickListener implements View.OnClickListener {
    /* package */final NearFragment mNearFragment;
    /* package */final long mId;
    /* package */final int mPosition;

    /* package */NearFragmentClickListener(NearFragment mNearFragment, long id, int position) {
        this.mNearFragment = mNearFragment;
        mId = id;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        mNearFragment.sendComment(mId, mPosition, "", "");
    }
}
