package com.umeng.update;

/**
 * Stand-in for the Umeng update callback (not served). The status is 0 for an update, 1 for no
 * update, 2 for no wifi and 3 for a timeout.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
