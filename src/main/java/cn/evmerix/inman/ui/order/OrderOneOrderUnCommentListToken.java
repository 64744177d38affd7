/*
 * Gson type token that fixes the target type as List<OrderDetailbean> for parsing a JSON array;
 * the stored callback is never read here.
 */
package cn.evmerix.inman.ui.order;

import cn.evmerix.inman.bean.OrderDetailbean;

import java.util.List;

class OrderOneOrderUnCommentListToken extends com.google.gson.reflect.TypeToken<List<OrderDetailbean>> {
    final OrderOneOrderUnCommentListActivity.UnCommentListCallback callback;

    OrderOneOrderUnCommentListToken(
            OrderOneOrderUnCommentListActivity.UnCommentListCallback callback) {

        this.callback = callback;
    }
}
