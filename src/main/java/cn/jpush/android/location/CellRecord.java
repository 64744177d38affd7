/*
 * Holds one CDMA cell reading and renders it as text through a format string, then as a
 * one-element JSON array by parsing that text. CellInfoHelper fills it through the setters and
 * keeps each one it makes.
 */
package cn.jpush.android.location;

import cn.jpush.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellRecord
{
    private int baseStationId;
    private int mcc;
    private String networkType;
    private int networkId;
    private double latitude;
    private double longitude;
    private int systemId;
    /**
     * A format with seven slots, which toString fills in this order: base station id, MCC, network
     * id, system id, network type, latitude, longitude.
     */
    private static final String formatString;


    public final int getBaseStationId()
    {
        return this.baseStationId;
    }


    public final void setBaseStationId(int baseStationId)
    {
        this.baseStationId = baseStationId;
    }


    public final void setNetworkType(String networkType)
    {
        this.networkType = networkType;
    }


    /**
     * Parses the output of toString as a JSON object. It returns null rather than an empty array
     * when the text is not valid JSON, which includes the empty string left by a failed format.
     */
    public final JSONArray toJsonArray()
    {
        JSONArray jsonArray = new JSONArray();
        try
        {
            jsonArray.put(new JSONObject(toString()));
        } catch (JSONException e)
        {
            CellRecord.class.getSimpleName();
            e.getMessage();
            Logger.warn();
            jsonArray = null;
        }

        return jsonArray;
    }


    public final void setMcc(int mcc)
    {
        this.mcc = mcc;
    }


    public final void setSystemId(int systemId)
    {
        this.systemId = systemId;
    }


    public final void setNetworkId(int networkId)
    {
        this.networkId = networkId;
    }


    @Override
    public String toString()
    {
        // Starts empty so that a formatting failure returns "" instead of throwing.
        String cellJson = "";

        try
        {
            Object[] args = new Object[]{
                    Integer.valueOf(this.baseStationId), Integer.valueOf(this.mcc), Integer.valueOf(this.networkId), Integer.valueOf(this.systemId), this.networkType, Double.valueOf(this.latitude), Double.valueOf(this.longitude)
            };
            cellJson = String.format(formatString, args);
        } catch (Exception ignored)
        {
            ;
        }

        return cellJson;
    }

    // Decodes the obfuscated format string
    static
    {
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five keys, chosen by index % 5, as CellInfoHelper
        // does with its own keys.
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 1;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        formatString = new String(chars).intern();
    }
}
