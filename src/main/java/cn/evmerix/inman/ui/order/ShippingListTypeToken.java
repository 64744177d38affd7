/*
 * Gson type token that keeps the generic type List<OrderDetailbean>, lost to erasure otherwise,
 * for parsing the shipping order list.
 */
package cn.evmerix.inman.ui.order;

import cn.evmerix.inman.bean.OrderDetailbean;

import java.util.List;

class ShippingListTypeToken extends com.google.gson.reflect.TypeToken<List<OrderDetailbean>> {
    final OrderShippingListActivity.OrderListCallback owner;

    ShippingListTypeToken(OrderShippingListActivity.OrderListCallback view) {
        owner = view;
    }
}
