/*
 * Reads the serving cell, the neighbouring cells and the operator codes from the telephony
 * service, and turns them into integer arrays, JSON arrays and CDMA cell records. The public
 * getters call refreshCellLocation unless isCdma is set; it resets and then refills the cached
 * cid, lac, mcc, mnc, isGsm and hasLocation fields. isCdma becomes true once buildLocationString
 * or toJsonArray sees a CDMA phone, and from then on the getters return whatever the fields last
 * held. getNeighborCellJson puts these together: it builds up to three cell entries, and when a
 * location was found it replaces them with the single record from buildLocationString.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.ActionUtil;
import cn.jpush.android.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellInfoHelper
{
    /**
     * Strings picked by index for the permission name, the service name, the reflected method
     * names, the JSON keys and the network type; the static block fills them once.
     */
    private static final String[] lookupStrings;
    private int cid;
    /**
     * Package-visible; getNeighborCellIds places it beside the serving cell id as that cell's
     * signal value.
     */
    int cdmaId;
    private int lac;
    private int mcc;
    private int mnc;
    private boolean hasLocation;
    private boolean isGsm;
    private TelephonyManager telephonyManager;
    /**
     * Gets one CellRecord appended on every CDMA read that succeeds; nothing in this class removes
     * entries.
     */
    private ArrayList<CellRecord> cellRecords = new ArrayList<>();
    private String lastCellString;
    private int networkId;
    private int systemId;
    private int baseStationId;
    private double latitude;
    private double longitude;
    private PhoneStateListener phoneStateListener;
    /**
     * Set once a CDMA phone is seen, after which the getters stop refreshing and return the cached
     * fields.
     */
    boolean isCdma;

    public CellInfoHelper(Context context)
    {
        // Without this permission telephonyManager stays null, so refreshCellLocation and
        // toJsonArray return early and getNeighborCellIds returns an empty array.
        boolean canReadPhoneState = ActionUtil.hasPermission(context, lookupStrings[2]);
        if (canReadPhoneState)
        {
            this.phoneStateListener = new CellStateListener(this);
            this.telephonyManager = (TelephonyManager) context.getSystemService(lookupStrings[1]);
            // Mask 18 is LISTEN_CELL_LOCATION (16) plus LISTEN_SIGNAL_STRENGTH (2), so the
            // listener is called for both kinds of change.
            this.telephonyManager.listen(this.phoneStateListener, 18);
        }

    }

    /**
     * Refreshes first unless a CDMA phone was seen; 0 means there is no valid GSM cell.
     */
    private int getCid()
    {
        if (!this.isCdma)
        {
            this.refreshCellLocation();
        }

        return this.cid;
    }

    private void refreshCellLocation()
    {
        // Each read starts from zero, so a failed or partial read never keeps these values from an
        // earlier call; the CDMA ids and coordinates are not reset and keep their last values.
        this.isGsm = false;
        this.hasLocation = false;
        this.cid = 0;
        this.lac = 0;
        this.mcc = 0;
        this.mnc = 0;
        // Without the phone state permission there is no telephony manager and no cell to read.
        if (this.telephonyManager == null)
        {
            return;
        }
        CellLocation cellLocation = this.telephonyManager.getCellLocation();
        if (cellLocation != null)
        {
            // Phone type 1 is PHONE_TYPE_GSM; both the phone type and the location class must
            // match before the GSM ids are read.
            if (this.telephonyManager.getPhoneType() == 1 && cellLocation instanceof GsmCellLocation)
            {
                this.isGsm = true;
                GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
                int cid = gsmLocation.getCid();
                // Zero, negative and 0xFFFF cids count as no cell, which leaves cid and lac at 0.
                if ((cid > 0) && (cid != '\uffff'))
                {
                    this.cid = cid;
                    this.lac = gsmLocation.getLac();
                }
            }

            try
            {
                String networkOperator = this.telephonyManager.getNetworkOperator();
                int length = networkOperator.length();
                // Only a five-character operator code is split, into three MCC digits and two MNC
                // digits: "31026" gives mcc 310 and mnc 26; any other length leaves both at 0.
                if (length == 5)
                {
                    this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    this.mnc = Integer.parseInt(networkOperator.substring(3, length));
                }

                // Phone type 2 is PHONE_TYPE_CDMA.
                if (this.telephonyManager.getPhoneType() == 2)
                {
                    if (!(cellLocation instanceof CdmaCellLocation))
                    {
                        // Other CDMA location classes are read through reflection
                        Class<?> locationClass = cellLocation.getClass();
                        Class<?>[] noParameters = new Class[0];
                        // Each method is looked up by name; if one is missing or does not return
                        // an Integer, the exception lands in the catch below and hasLocation stays
                        // false.
                        Method getBaseStationIdMethod = locationClass.getMethod(lookupStrings[5], noParameters);
                        Method getSystemIdMethod = locationClass.getMethod(lookupStrings[6], noParameters);
                        Method getNetWorkIdMethod = locationClass.getMethod(lookupStrings[7], noParameters);
                        Object[] noArguments = new Object[0];
                        this.baseStationId = (Integer) getBaseStationIdMethod.invoke(cellLocation, noArguments);
                        this.systemId = (Integer) getSystemIdMethod.invoke(cellLocation, noArguments);
                        this.networkId = (Integer) getNetWorkIdMethod.invoke(cellLocation, noArguments);
                        Method getLatitudeMethod = locationClass.getMethod(lookupStrings[4], noParameters);
                        Method getLongitudeMethod = locationClass.getMethod(lookupStrings[3], noParameters);
                        this.latitude = ((Integer) getLatitudeMethod.invoke(cellLocation, noArguments)).intValue();
                        this.longitude = ((Integer) getLongitudeMethod.invoke(cellLocation, noArguments)).intValue();
                        this.hasLocation = true;
                    } else
                    {
                        if (cellLocation == null)
                        {
                            return;
                        }

                        CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                        // CDMA coordinates come in quarter arc-seconds, 14400 to a degree, so
                        // 1728000 / 14400 gives 120.0 degrees.
                        this.latitude = cdmaLocation.getBaseStationLatitude() / 14400.0D;
                        this.longitude = cdmaLocation.getBaseStationLongitude() / 14400.0D;
                        this.systemId = cdmaLocation.getSystemId();
                        this.baseStationId = cdmaLocation.getBaseStationId();
                        this.networkId = cdmaLocation.getNetworkId();
                        new StringBuilder().append(this.systemId).toString();
                        Logger.debug();
                        new StringBuilder().append(this.baseStationId).toString();
                        Logger.debug();
                        new StringBuilder().append(this.networkId).toString();
                        Logger.debug();
                        CellRecord cellRecord = new CellRecord();
                        cellRecord.setBaseStationId(this.baseStationId);
                        cellRecord.setNetworkId(this.networkId);
                        cellRecord.setSystemId(this.systemId);
                        // Unlike the split above, this accepts any operator code of at least three
                        // characters for the record's MCC.
                        if (networkOperator != null && networkOperator.length() >= 3)
                        {
                            cellRecord.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                        }
                        cellRecord.setNetworkType(lookupStrings[0]);
                        this.cellRecords.add(cellRecord);
                        new StringBuilder().append(cellRecord.getBaseStationId()).toString();
                        Logger.info();
                        // The record's text form is kept in lastCellString.
                        this.lastCellString = cellRecord.toString();
                        this.hasLocation = true;
                    }
                }
            } catch (Exception e)
            {
                // Any failure here, such as a null operator code, non-numeric digits or a
                // reflection error, ends the read with the fields as far as they got.
                Logger.error();
            }

        }
    }

    /**
     * Only the CDMA paths write this field, so on other phones it stays 0.
     */
    public final int getBaseStationId()
    {
        if (!this.isCdma)
        {
            this.refreshCellLocation();
        }

        return this.baseStationId;
    }

    /**
     * Reads the CDMA cell into a new CellRecord and returns its formatted text. It returns null on
     * a non-CDMA phone, for a location of another class, or on any exception. telephonyManager is
     * not null-checked here; the only caller reaches this method after hasLocation() returned
     * true, which needs the manager.
     */
    private String buildLocationString()
    {
        CellLocation cellLocation = this.telephonyManager.getCellLocation();
        try
        {
            String networkOperator = this.telephonyManager.getNetworkOperator();
            int length = networkOperator.length();
            if (length == 5)
            {
                this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                this.mnc = Integer.parseInt(networkOperator.substring(3, length));
            }

            if (this.telephonyManager.getPhoneType() == 2)
            {
                // Set before the class check, so even a read that fails here stops all later
                // refreshes.
                this.isCdma = true;
                if (cellLocation instanceof CdmaCellLocation && cellLocation != null)
                {
                    CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                    this.latitude = cdmaLocation.getBaseStationLatitude() / 14400.0D;
                    this.longitude = cdmaLocation.getBaseStationLongitude() / 14400.0D;
                    this.systemId = cdmaLocation.getSystemId();
                    this.baseStationId = cdmaLocation.getBaseStationId();
                    this.networkId = cdmaLocation.getNetworkId();
                    new StringBuilder().append(this.systemId).toString();
                    Logger.debug();
                    new StringBuilder().append(this.baseStationId).toString();
                    Logger.debug();
                    new StringBuilder().append(this.networkId).toString();
                    Logger.debug();
                    CellRecord cellRecord = new CellRecord();
                    cellRecord.setBaseStationId(this.baseStationId);
                    cellRecord.setNetworkId(this.networkId);
                    cellRecord.setSystemId(this.systemId);
                    // The MCC is parsed here without a length check; a code shorter than three
                    // characters throws, and the method returns null.
                    cellRecord.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                    cellRecord.setNetworkType(lookupStrings[0]);
                    this.cellRecords.add(cellRecord);
                    new StringBuilder().append(cellRecord.getBaseStationId()).toString();
                    Logger.info();
                    this.lastCellString = cellRecord.toString();
                    return this.lastCellString;
                }
            }
        } catch (Exception ignored)
        {
            ;
        }

        return null;
    }

    /**
     * Returns pairs of cell id and signal value, the serving cell first and then each neighbour
     * with a usable id. The array is empty when there is no serving GSM cell, and holds only the
     * serving id (length 1) when no neighbours are reported.
     */
    public final int[] getNeighborCellIds()
    {
        int[] cellIds;
        if (this.getCid() == 0)
        {
            cellIds = new int[0];
        } else
        {
            List<NeighboringCellInfo> neighbors = this.telephonyManager.getNeighboringCellInfo();
            if (neighbors == null || neighbors.size() == 0)
            {
                cellIds = new int[]{this.getCid()};
            } else
            {
                // Pairs of cell id and signal value, starting with the serving cell
                int[] buffer = new int[2 + neighbors.size() * 2];
                buffer[0] = this.getCid();
                buffer[1] = this.cdmaId;
                int index = 2;

                for (NeighboringCellInfo info : neighbors)
                {
                    int neighborCid = info.getCid();
                    // Neighbours with an invalid id are skipped, so the array is trimmed
                    // afterwards: with three neighbours, one of them 0xFFFF, the buffer has 8
                    // slots and index ends at 6.
                    if (neighborCid > 0 && neighborCid != '\uffff')
                    {
                        int next = index + 1;
                        buffer[index] = neighborCid;
                        index = next + 1;
                        buffer[next] = info.getRssi();
                    }
                }

                cellIds = new int[index];
                System.arraycopy(buffer, 0, cellIds, 0, index);
            }
        }

        return cellIds;
    }

    /**
     * Reads the CDMA cell the same way as buildLocationString but returns the record wrapped in a
     * one-element JSON array. It returns null with no telephony manager, on a non-CDMA phone, for
     * another location class, or on any exception.
     */
    public final JSONArray toJsonArray()
    {
        if (this.telephonyManager == null)
        {
            return null;
        }
        CellLocation cellLocation = this.telephonyManager.getCellLocation();
        try
        {
            String networkOperator = this.telephonyManager.getNetworkOperator();
            int length = networkOperator.length();
            if (length == 5)
            {
                this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                this.mnc = Integer.parseInt(networkOperator.substring(3, length));
            }

            if (this.telephonyManager.getPhoneType() == 2)
            {
                this.isCdma = true;
                if (cellLocation instanceof CdmaCellLocation && cellLocation != null)
                {
                    CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                    this.latitude = cdmaLocation.getBaseStationLatitude() / 14400.0D;
                    this.longitude = cdmaLocation.getBaseStationLongitude() / 14400.0D;
                    this.systemId = cdmaLocation.getSystemId();
                    this.baseStationId = cdmaLocation.getBaseStationId();
                    this.networkId = cdmaLocation.getNetworkId();
                    new StringBuilder().append(this.systemId).toString();
                    Logger.debug();
                    new StringBuilder().append(this.baseStationId).toString();
                    Logger.debug();
                    new StringBuilder().append(this.networkId).toString();
                    Logger.debug();
                    CellRecord cellRecord = new CellRecord();
                    cellRecord.setBaseStationId(this.baseStationId);
                    cellRecord.setNetworkId(this.networkId);
                    cellRecord.setSystemId(this.systemId);
                    cellRecord.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                    cellRecord.setNetworkType(lookupStrings[0]);
                    this.cellRecords.add(cellRecord);
                    return cellRecord.toJsonArray();
                }
            }
        } catch (Exception ignored)
        {
            ;
        }

        return null;
    }

    /**
     * Only the CDMA paths of refreshCellLocation set this to true; a GSM read never does.
     */
    public final boolean hasLocation()
    {
        if (!this.isCdma)
        {
            this.refreshCellLocation();
        }

        return this.hasLocation;
    }

    public final boolean isGsm()
    {
        if (!this.isCdma)
        {
            this.refreshCellLocation();
        }

        return this.isGsm;
    }

    /**
     * The calls in the condition refresh the cached fields and may query neighbours, but the
     * returned value is the same fixed constant whatever they find.
     */
    public final float getScore()
    {
        if (!this.hasLocation() && this.isGsm())
        {
            this.getNeighborCellIds();
        }

        return 1.0653532E09F;
    }

    public final JSONArray getNeighborCellJson()
    {
        JSONArray cellArray = new JSONArray();
        // This call already refreshes the cell, so each refresh below reads it again before one
        // field is copied.
        int[] cellIds = this.getNeighborCellIds();
        if (!this.isCdma)
        {
            this.refreshCellLocation();
        }

        double lac = this.lac;
        if (!this.isCdma)
        {
            this.refreshCellLocation();
        }

        int mcc = this.mcc;
        if (!this.isCdma)
        {
            this.refreshCellLocation();
        }

        int mnc = this.mnc;
        // An empty or one-value id array is replaced by a single pair: the cached cid with -60,
        // which lies outside 0..31 and so becomes signal 0.
        if (cellIds == null || cellIds.length < 2)
        {
            cellIds = new int[2];
            cellIds[0] = this.cid;
            cellIds[1] = -60;
        }

        // Pairs start at even indexes and index stops at 4, so at most three cells are written.
        for (int index = 0; index < cellIds.length && index <= 4; index += 2)
        {
            // Signal in dBm from the entry's stored signal value (ASU 0-31)
            int asu = cellIds[index + 1];
            // ASU maps to dBm in a straight line: asu 10 gives 10 * 2 - 113 = -93.
            int signal = asu >= 0 && asu <= 31 ? asu * 2 - 113 : 0;

            try
            {
                JSONObject cellInfo = new JSONObject();
                cellInfo.put(lookupStrings[13], cellIds[index]);
                cellInfo.put(lookupStrings[11], lac);
                cellInfo.put(lookupStrings[12], mcc);
                cellInfo.put(lookupStrings[9], mnc);
                cellInfo.put(lookupStrings[8], signal);
                cellInfo.put(lookupStrings[10], 0);
                cellArray.put(cellInfo);
            } catch (Exception e)
            {
                e.getMessage();
                Logger.warn();
            }
        }

        // When a CDMA location was found, the per-cell entries are dropped and the array holds
        // only the record parsed from buildLocationString; if that is null or not valid JSON, the
        // entries stay.
        if (this.hasLocation())
        {
            try
            {
                String locationString = this.buildLocationString();
                if (locationString != null)
                {
                    JSONObject json = new JSONObject(locationString);
                    cellArray = new JSONArray().put(json);
                }
            } catch (JSONException ignored)
            {
                ;
            }
        }

        return cellArray;
    }

    // Decodes the obfuscated lookup strings
    static
    {
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] lookups = new String[14];
        for (int position = 0; position < lookups.length; position++)
        {
            char[] chars = encoded[position].toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int key;
                // The key repeats every five characters, so character 7 uses the case for 7 % 5 =
                // 2.
                switch (index % 5)
                {
                    case 0:
                        key = 24;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 35;
                        break;
                    default:
                        key = 12;
                }

                chars[index] = (char) (chars[index] ^ key);
            }

            lookups[position] = new String(chars).intern();
        }

        lookupStrings = lookups;
    }
}
