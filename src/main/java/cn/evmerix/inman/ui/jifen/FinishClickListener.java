/*
 * Click handler that closes the integral screen it holds by calling finish() on it.
 */
package cn.evmerix.inman.ui.jifen;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final UserIntegralActivity activity;

    FinishClickListener(UserIntegralActivity userintegralactivity){
        activity=userintegralactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
