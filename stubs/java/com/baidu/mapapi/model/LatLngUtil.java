/*
 * Stand-in for the map SDK's position decoder (the SDK and its map server can't be had). It reads
 * the "geo" strings of the example's replies: a point is "latitude,longitude"; a route is points
 * joined by ";", its lines joined by "|".
 */
package com.baidu.mapapi.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LatLngUtil {

    /** The point, or null when the string holds none. */
    public static LatLng decodeLocation(String geo) {
        String[] parts = geo == null ? new String[0] : geo.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The route's lines, each a list of points; null when the string holds none. */
    public static List<List<LatLng>> decodePolylines(String geo) {
        if (TextUtils.isEmpty(geo)) {
            return null;
        }
        List<List<LatLng>> lines = new ArrayList<List<LatLng>>();
        for (String line : geo.split("\\|")) {
            List<LatLng> points = new ArrayList<LatLng>();
            for (String point : line.split(";")) {
                LatLng location = decodeLocation(point);
                if (location != null) {
                    points.add(location);
                }
            }
            if (!points.isEmpty()) {
                lines.add(points);
            }
        }
        return lines;
    }
}
