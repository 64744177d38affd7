package cn.evmerix.inman.location;

import android.content.Context;
import android.text.TextUtils;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.bean.LocationBean;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;

/**
 * Keeps the user's last known location in the app preferences, and asks the location service for
 * a new one.
 */
public class LocationHelper {
    private static final String KEY_LOCATION = "location";
    /**
     * Earth radius in metres; the distance is the central angle times this radius.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Returns the last saved location, or an empty bean (no city, coordinates 0) when none was
     * saved yet.
     */
    public static LocationBean getSavedLocation() {
        String json = InManApplication.getPreferences().getString(KEY_LOCATION, null);
        // A missing or empty string is not parsed at all; both lead to the empty bean below.
        LocationBean location = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LocationBean.class);
        return location == null ? new LocationBean() : location;
    }

    public static void saveLocationBean(LocationBean location) {
        // commit writes before returning, so a later getSavedLocation sees this location.
        InManApplication.getPreferences().edit().putString(KEY_LOCATION, new Gson().toJson(location)).commit();
    }

    /**
     * Asks for one location fix; when it arrives, the client stops and the fix is saved.
     */
    public static void startLocating(Context context) {
        // The application context keeps the client from holding the calling screen.
        LocationClient locationClient = new LocationClient(context.getApplicationContext());
        // The listener gets the client so it can stop it after the first fix.
        locationClient.registerLocationListener(new SaveLocationListener(locationClient));
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * The distance in metres, rounded, between two points given in degrees.
     */
    public static long getDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double a = lat1 - lat2;
        double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
        // Haversine form of the central angle in radians. Two points one degree of latitude apart
        // on one meridian give 0.0174533 rad; times 6378137 that is about 111319 metres.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        return Math.round(s * EARTH_RADIUS);
    }

    /**
     * Metres below one kilometre, for example "850米"; else kilometres with one decimal, "3.2公里".
     */
    public static String formatDistance(double metres) {
        if (metres < 1000) {
            // The cast drops the fraction, so 999.9 gives "999米". 1000 gives "1.0公里" and 3249
            // gives "3.2公里".
            return (long) metres + "米";
        }
        return String.format("%.1f公里", metres / 1000);
    }

    static class SaveLocationListener implements BDLocationListener {
        private final LocationClient locationClient;

        SaveLocationListener(LocationClient locationClient) {
            this.locationClient = locationClient;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stopping first ends the updates, so each startLocating call saves one fix.
            locationClient.stop();
            LocationBean location = new LocationBean();
            location.latitude = bdLocation.getLatitude();
            location.longitude = bdLocation.getLongitude();
            location.province = bdLocation.getProvince();
            location.city = bdLocation.getCity();
            location.district = bdLocation.getDistrict();
            // City and district are joined with no separator.
            location.address = location.city + location.district;
            saveLocationBean(location);
        }
    }
}
