/*
 * Stand-in for the push SDK's phone state listener (the SDK itself can't be had): keeps the
 * serving cell's signal (GSM in ASU, as a neighbour's rssi; CDMA in dBm), where CellInfoHelper
 * pairs it with the cell id.
 */
package cn.jpush.android.location;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class CellStateListener extends PhoneStateListener {

    private final CellInfoHelper helper;

    public CellStateListener(CellInfoHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength strength) {
        helper.cdmaId = strength.isGsm() ? strength.getGsmSignalStrength() : strength.getCdmaDbm();
    }
}
