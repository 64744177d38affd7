/*
 * Stand-in for the fashion shop's server (api.fashion-shop.example), which can't be had:
 * cart, settlement, orders, after-sale, coupons, points store, presell and payment signing.
 */
package shopserver;

import java.util.Map;

/**
 * Cart, orders and everything paid with.
 */
final class OrderApi {

    private OrderApi() {
    }

    static void register(Map<String, ShopServer.Handler> r) {
    }
}
