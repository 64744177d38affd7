/*
 * Click handler that opens the url of the clicked view's CaterLinkInfo tag with ACTION_VIEW and
 * records the "place_cater_moreinfo_click" event with the package name and cnName.
 */
package com.baidu.mapapi.search.poi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.platform.core.stats.StatisticsManager;
import com.baidu.platform.core.util.StatisticsHelper;

class CaterMoreInfoClickListener implements View.OnClickListener {
    final PlaceCaterActivity activity;

    CaterMoreInfoClickListener(final PlaceCaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A view whose tag is not a CaterLinkInfo fails at this cast before any intent is sent.
        final CaterLinkInfo info = (CaterLinkInfo) v.getTag();

        Intent intentWebview = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
        activity.startActivity(intentWebview);

        StatisticsManager.getInstance().addParam("pkgname", StatisticsHelper.getPackageName());
        StatisticsManager.getInstance().addParam("cat", info.cnName);
        StatisticsManager.getInstance().recordEvent("place_cater_moreinfo_click");
    }

}
