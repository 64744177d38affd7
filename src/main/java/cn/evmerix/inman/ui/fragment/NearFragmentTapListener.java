/*
 * Calls NearFragment.sendComment with the id and position fixed at construction and empty strings
 * for the two text arguments, so every tap repeats the same call.
 */
package cn.evmerix.inman.ui.fragment;

import android.view.View;

/* package */class NearFragmentTapListener implements View.OnClickListener {
    /* package */final NearFragment mNearFragment;
    /* package */final long mId;
    /* package */final int mPosition;

    /* package */NearFragmentTapListener(NearFragment mNearFragment, long id, int position) {
        this.mNearFragment = mNearFragment;
        mId = id;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        mNearFragment.sendComment(mId, mPosition, "", "");
    }
}
