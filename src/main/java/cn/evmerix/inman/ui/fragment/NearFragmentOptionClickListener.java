/*
 * Per-row click listener that stores an id, a position and two strings at creation and forwards
 * exactly those to NearFragment.sendComment on each click, with the same effect as
 * NearFragmentActionClickListener.
 */
package cn.evmerix.inman.ui.fragment;

import android.view.View;

class NearFragmentOptionClickListener implements View.OnClickListener {
    /* package */final NearFragment mNearFragment;
    /* package */final long mId;
    /* package */final int mPosition;
    /* package */final String mBroadcastResult1;
    /* package */final String mBroadcastResult2;

    /**
     * Arguments are stored as given, null included, and reach sendComment unchanged on every
     * click.
     */
    NearFragmentOptionClickListener(NearFragment mNearFragment, long id, int position, String broadcastResult1,
            String broadcastResult2) {
        this.mNearFragment = mNearFragment;
        this.mId = id;
        this.mPosition = position;
        this.mBroadcastResult1 = broadcastResult1;
        this.mBroadcastResult2 = broadcastResult2;
    }

    @Override
    public void onClick(View v) {
        mNearFragment.sendComment(mId, mPosition, mBroadcastResult1, mBroadcastResult2);
    }
}
