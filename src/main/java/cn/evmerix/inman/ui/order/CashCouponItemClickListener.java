/*
 * Marks the tapped cash coupon as the only selected one, refreshes the list, sets the JSON list as
 * an OK result, and finishes the screen 250 ms later through
 * SelectCashCouponDelayedFinishRunnable.
 */
package cn.evmerix.inman.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CashCouponItemClickListener implements
        AdapterView.OnItemClickListener {
    final SelectCashCouponActivity activity;

    CashCouponItemClickListener(SelectCashCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        for (int j = 0; j < activity.couponBeans.size(); j++) {
            activity.couponBeans.get(j).isSelete = false;
        }
        // position counts list header views, so subtracting getHeaderViewsCount gives the index
        // into couponBeans; with one header, position 3 selects couponBeans.get(2).
        activity.couponBeans.get(position - activity.listView.getHeaderViewsCount()).isSelete = true;
        activity.adapter.notifyDataSetChanged();

        Intent i = new Intent();
        i.putExtra("extras_cash_coupon_beans", new com.google.gson.Gson().toJson(activity.couponBeans));
        activity.setResult(Activity.RESULT_OK, i);
        // The delay lets the refreshed selection show before the runnable sets the result again
        // and closes the screen.
        activity.listView.postDelayed(new SelectCashCouponDelayedFinishRunnable(this), 250);
    }
}
