/*
 * Click handler that opens the url of the CaterLinkInfo stored as the clicked view's tag with
 * ACTION_VIEW, then records a statistics event with the package name and the link's cnName.
 */
package com.baidu.mapapi.search.poi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.platform.core.stats.StatisticsManager;
import com.baidu.platform.core.util.StatisticsHelper;

class CaterDetailClickListener implements View.OnClickListener {

    final PlaceCaterActivity activity;

    CaterDetailClickListener(final PlaceCaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a CaterLinkInfo. The statistics calls run only if startActivity returns
        // without throwing.
        CaterLinkInfo info = (CaterLinkInfo) v.getTag();
        String url = info.url;

        Intent intentWebview = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        activity.startActivity(intentWebview);
        
        StatisticsManager.getInstance().addParam("pkgname", StatisticsHelper.getPackageName());
        StatisticsManager.getInstance().addParam("cat", info.cnName);
        StatisticsManager.getInstance().recordEvent("place_cater_moreinfo_click");
    }

}
