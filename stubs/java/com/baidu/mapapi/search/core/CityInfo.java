/*
 * Stand-in for the map SDK's city suggestion (the SDK itself can't be had): a city where an
 * ambiguous keyword has results, and how many.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public int num;
    public String city;
}
