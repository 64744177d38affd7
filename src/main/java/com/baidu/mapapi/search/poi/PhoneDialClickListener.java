/*
 * Click handler that reads the number shown in the activity's phoneText, opens the dialer with it
 * as a tel: URI and records a "place_telbutton_click" event.
 */
package com.baidu.mapapi.search.poi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.platform.core.stats.StatisticsManager;
import com.baidu.platform.core.util.StatisticsHelper;

class PhoneDialClickListener implements View.OnClickListener {
    final PlaceCaterActivity activity;

    PhoneDialClickListener(final PlaceCaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            String telphone = activity.phoneText.getText().toString();
            Uri telUri = Uri.parse("tel:" + telphone.trim());
            // ACTION_DIAL only fills in the dialer; it does not place the call.
            Intent localIntent = new Intent(Intent.ACTION_DIAL, telUri);
                
            activity.startActivity(localIntent);
            
            StatisticsManager.getInstance().addParam("pkgname", StatisticsHelper.getPackageName());
            StatisticsManager.getInstance().recordEvent("place_telbutton_click");
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
