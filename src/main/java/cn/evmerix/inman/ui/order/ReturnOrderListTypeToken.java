/*
 * Gson type token that keeps the generic type List<OrderDetailbean>, which erasure would otherwise
 * lose, for parsing the return order list.
 */
package cn.evmerix.inman.ui.order;

import cn.evmerix.inman.bean.OrderDetailbean;

import java.util.List;

class ReturnOrderListTypeToken extends com.google.gson.reflect.TypeToken<List<OrderDetailbean>> {
    final OrderReturnListActivity.OrderListCallback owner;

    ReturnOrderListTypeToken(OrderReturnListActivity.OrderListCallback view) {
        owner = view;
    }
}
