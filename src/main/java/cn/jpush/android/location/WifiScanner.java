/*
 * Collects nearby Wi-Fi access points through the WifiManager obtained at construction and turns
 * them into a JSON array. Each toJsonArray call reads the current data again. scanAccessPoints
 * puts the connected network first and then appends the scan results whose SSID differs from it.
 * Each entry is serialized by WifiAccessPoint.toJson. When Wi-Fi is off, or its state cannot be
 * read, the result is an empty array.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class WifiScanner
{
    /**
     * Service name passed to getSystemService; the result is cast to WifiManager.
     */
    private static final String serviceName;
    private WifiManager wifiManager;

    static
    {
        serviceName = decode("");
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 69;
                break;
            case 1:
                key = 36;
                break;
            case 2:
                key = 52;
                break;
            case 3:
                key = 102;
                break;
            default:
                key = 25;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public WifiScanner(Context context)
    {
        wifiManager = (WifiManager)context.getSystemService(serviceName);
    }

    private List<WifiAccessPoint> scanAccessPoints()
    {
        // A disabled radio, or an exception while checking, yields an empty list without reading
        // connection info or scan results.
        if(!isWifiEnabled())
            return new ArrayList<WifiAccessPoint>();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        WifiAccessPoint wifiAccessPoint = null;
        if(wifiInfo != null)
        {
            String bssid = wifiInfo.getBSSID();
            int rssi = wifiInfo.getRssi();
            String ssid = wifiInfo.getSSID();
            wifiAccessPoint = new WifiAccessPoint(this, bssid, rssi, ssid);
        }
        java.util.ArrayList<WifiAccessPoint> wifiAccessPoints = new ArrayList<WifiAccessPoint>();
        if(wifiAccessPoint != null)
            wifiAccessPoints.add(wifiAccessPoint);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if(scanResults != null && scanResults.size() > 0)
        {
            for(ScanResult scanResult: scanResults)
            {
                WifiAccessPoint accessPoint = new WifiAccessPoint(this, scanResult);
                // Skips every scan entry whose SSID matches the connected network: connected to
                // "home" with scan results "home", "home" and "cafe", the list holds the connected
                // "home" entry followed only by "cafe".
                if(wifiAccessPoint == null || !accessPoint.ssid.equals(wifiAccessPoint.ssid))
                    wifiAccessPoints.add(accessPoint);
            }

        }
        return wifiAccessPoints;
    }

    public final boolean isWifiEnabled()
    {
        boolean isWifiEnabled;
        try
        {
            // Any exception here, including one from a null manager, is logged and reported as
            // disabled.
            isWifiEnabled = wifiManager.isWifiEnabled();
        }
        catch(Exception exception)
        {
            Logger.errorException();
            isWifiEnabled = false;
        }
        return isWifiEnabled;
    }

    public final WifiManager getWifiManager()
    {
        return wifiManager;
    }

    public final JSONArray toJsonArray()
    {
        JSONArray jSONArray = new JSONArray();
        try
        {
            // An exception partway through leaves the entries added so far in the returned array.
            for(WifiAccessPoint wifiAccessPoint : scanAccessPoints())
                jSONArray.put(wifiAccessPoint.toJson());

        }
        catch(Exception exception)
        {
            Logger.errorException();
        }
        return jSONArray;
    }
}
