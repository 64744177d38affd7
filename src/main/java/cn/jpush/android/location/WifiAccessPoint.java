/*
 * Holds one Wi-Fi access point reading, built either from a platform scan result or from values
 * passed in by WifiScanner, and turns it into a JSON object for the scanner's array. Equality and
 * hashing use only the BSSID and the signal level, and the natural ordering puts stronger signals
 * first.
 */
package cn.jpush.android.location;

import android.net.wifi.ScanResult;

import cn.jpush.android.util.Logger;

import org.json.JSONObject;

public final class WifiAccessPoint
    implements Comparable
{

    /**
     * Filled once at class load; toJson writes under indexes 1, 2 and 0, in that order.
     */
    private static final String jsonKeys[];
    final WifiScanner scanner;
    public final String bssid;
    public final int level;
    public final String ssid;

    static
    {
        jsonKeys = new String[3];
        jsonKeys[0] = decode("");
        jsonKeys[1] = decode("");
        jsonKeys[2] = decode("");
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
                key = 76;
                break;
            case 1:
                key = 61;
                break;
            case 2:
                key = 25;
                break;
            case 3:
                key = 125;
                break;
            default:
                key = 57;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public WifiAccessPoint(WifiScanner wifiscanner, ScanResult scanresult)
    {
        scanner = wifiscanner;
        bssid = scanresult.BSSID;
        level = scanresult.level;
        ssid = scanresult.SSID;
    }

    public WifiAccessPoint(WifiScanner wifiscanner, String bssid, int level, String ssid)
    {
        scanner = wifiscanner;
        this.bssid = bssid;
        this.level = level;
        this.ssid = ssid;
    }

    public final JSONObject toJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // Writes bssid and level; the third entry is always the constant 0, and the ssid is
            // not written.
            jsonobject.put(jsonKeys[1], bssid);
            jsonobject.put(jsonKeys[2], level);
            jsonobject.put(jsonKeys[0], 0);
        }
        catch(Exception exception)
        {
            // A failing put is logged, and the partly filled object is still returned.
            Logger.errorException();
        }
        return jsonobject;
    }

    public final int compareTo(Object obj)
    {
        // Sorts by descending level: with this point at -50 and the other at -70, the result is
        // -70 - (-50) = -20, so this stronger point comes first.
        return ((WifiAccessPoint)obj).level - level;
    }

    public final boolean equals(Object obj)
    {
        boolean flag;
        if(obj == this)
            flag = true;
        else
        if(obj instanceof WifiAccessPoint)
        {
            WifiAccessPoint wifiaccesspoint = (WifiAccessPoint)obj;
            flag = wifiaccesspoint.level == level && wifiaccesspoint.bssid.equals(bssid);
        } else
        {
            flag = false;
        }
        return flag;
    }

    public final int hashCode()
    {
        // Combines the same two fields that equals compares, so equal points hash alike.
        return level ^ bssid.hashCode();
    }
}
