package com.baidu.location;

/**
 * Stand-in for the Baidu location request options (not served): the mode and whether the fix
 * carries an address.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean needAddress;

    /**
     * Unlike the Baidu SDK, the mode here is stored but never read.
     */
    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
