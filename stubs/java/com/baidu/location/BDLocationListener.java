package com.baidu.location;

/**
 * Stand-in for the Baidu location callback (not served).
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
