/*
 * Opens an intro page with a fixed title through OrderGoodsViews.openIntroWeb and passes the home
 * activity's offlineDeclare. While offlineDeclare is null or empty, clicks are ignored.
 */
package cn.evmerix.inman.ui.fenxiao.offline;

import android.text.TextUtils;
import android.view.View;

import cn.evmerix.inman.util.OrderGoodsViews;

class ShowDescriptionClickListener implements View.OnClickListener {
    final FenXiaoOfflineHomeActivity.HomeInfoHolder holder;

    ShowDescriptionClickListener(FenXiaoOfflineHomeActivity.HomeInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(holder.activity.offlineDeclare)) {
            OrderGoodsViews.openIntroWeb(holder.activity.mContext, "线下分销说明",
                    holder.activity.offlineDeclare);
        }
    }
}
