/*
 * Asks for confirmation before deleting the order. The dialog's negative button only closes it,
 * while the positive one hands off to OrderDetailDeleteConfirmListener, which sends the delete
 * request.
 */
package cn.evmerix.inman.ui.order;

import android.app.AlertDialog;
import android.view.View;

class OrderDetailDeleteClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailDeleteClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.mContext);
        builder.setTitle("要删除该订单吗?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new OrderDetailDeleteConfirmListener(this));
        builder.show();
    }
}
