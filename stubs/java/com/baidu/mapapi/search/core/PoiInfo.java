/*
 * Stand-in for the map SDK's place (the SDK itself can't be had): one place of a search result.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    /** Kinds of place, in the order of the reply's "type" number. */
    public enum POITYPE {
        POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE;

        public static POITYPE fromInt(int type) {
            return type >= 0 && type < values().length ? values()[type] : POINT;
        }
    }

    public String name;
    public String address;
    public String uid;
    public String phoneNum;
    public String city;
    public POITYPE type;
    public boolean isPano;
    public LatLng location;
    public boolean hasCaterDetails;
}
