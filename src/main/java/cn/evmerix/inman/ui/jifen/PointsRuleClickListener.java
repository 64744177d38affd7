/*
 * Click handler that opens PointsRuleActivity from the integral screen. It builds the intent with
 * that screen's mContext and starts it through the activity.
 */
package cn.evmerix.inman.ui.jifen;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.PointsRuleActivity;

class PointsRuleClickListener implements View.OnClickListener {
    final UserIntegralActivity activity;

    PointsRuleClickListener(UserIntegralActivity userintegralactivity){
        activity=userintegralactivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity.mContext, PointsRuleActivity.class);
        activity.startActivity(intent);
    }
}
