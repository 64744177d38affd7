/*
 * Gson type token for parsing a JSON array into List<OrderDetailbean>; the stored callback is
 * never read here.
 */
package cn.evmerix.inman.ui.order;

import cn.evmerix.inman.bean.OrderDetailbean;

import java.util.List;

class OrderFragmentListToken extends com.google.gson.reflect.TypeToken<List<OrderDetailbean>> {
    final OrderFragment.OrderListTask callback;

    OrderFragmentListToken(OrderFragment.OrderListTask callback) {

        this.callback = callback;
    }
}
