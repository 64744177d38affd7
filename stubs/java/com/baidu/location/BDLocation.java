/*
 * Only a position and three address parts, set once in the constructor; Baidu's class also has
 * setters.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location fix (not served): a position with its address parts.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;

    public BDLocation(double latitude, double longitude, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
