/*
 * Click listener tied to one row: it captures an id, a position and two strings when built, and on
 * every click passes all four unchanged to NearFragment.sendComment.
 */
package cn.evmerix.inman.ui.fragment;

import android.view.View;

class NearFragmentActionClickListener implements View.OnClickListener {
    /* package */final NearFragment mNearFragment;
    /* package */final long mId;
    /* package */final int mPosition;
    /* package */final String mBroadcastResult1;
    /* package */final String mBroadcastResult2;

    /* package */NearFragmentActionClickListener(NearFragment mNearFragment, long id, int position,
            String broadcastResult1, String broadcastResult2) {
        this.mNearFragment = mNearFragment;
        this.mId = id;
        this.mPosition = position;
        this.mBroadcastResult1 = broadcastResult1;
        this.mBroadcastResult2 = broadcastResult2;
    }

    @Override
    public void onClick(View v) {
        // The captured values are used, not fresh ones, so a row whose data changes after this
        // listener is made still sends the old id, position and strings.
        mNearFragment.sendComment(mId, mPosition, mBroadcastResult1, mBroadcastResult2);
    }
}
