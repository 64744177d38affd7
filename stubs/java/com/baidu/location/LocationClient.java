package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location client (not served, and there is no location service here).
 * It answers only with the position a test has set; without one, no fix ever arrives. Fixes are
 * handed to the listeners on the main thread while the client is started; without an address
 * option the address parts stay empty.
 */
public class LocationClient {

    private static BDLocation testLocation;

    final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Only tests call this: the fixed position every client answers with, or null for none. */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
        return 0;
    }

    /** One fix per request, and none once a listener has stopped the client. */
    void deliver() {
        BDLocation fix = testLocation;
        if (!started || fix == null) {
            return;
        }
        if (!option.needAddress) {
            fix = new BDLocation(fix.getLatitude(), fix.getLongitude(), null, null, null);
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            if (!started) {
                return;
            }
            listener.onReceiveLocation(fix);
        }
    }
}
