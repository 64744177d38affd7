/*
 * Click handler for one coupon row that forwards the row position, fixed when it was built, to
 * PointCouponAdapter's listener as onSubmit.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class CouponSubmitClickListener implements View.OnClickListener {
    final PointCouponAdapter owner;
    final int position;

    CouponSubmitClickListener(PointCouponAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onSubmit(position);
    }
}
