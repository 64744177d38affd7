/*
 * Stand-in for the fashion shop's server (api.fashion-shop.example), which can't be had:
 * cart, settlement, orders, after-sale, coupons, points store, sign-in, presell and payment signing.
 */
package shopserver;

import static shopserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Cart, orders and everything paid with. Orders stay unpaid: the payment stand-ins answer unpaid,
 * and only a test's own call ({@link ShopServer#markPaid}) confirms a payment.
 */
final class OrderApi {

    /** Shipping costs this much below the free-shipping amount. */
    private static final double SHIPPING_FEE = 10;
    private static final double FREE_SHIPPING = 99;
    /** Points worth one yuan. */
    private static final int POINTS_PER_YUAN = 100;
    /** Days of one check-in cycle; its last day gives a bonus. */
    private static final int SIGNIN_CYCLE = 15;
    private static final String[] PAY_NAMES = {"alipay", "支付宝", "wxpay", "微信支付", "unionpay", "银联支付", "cod", "货到付款"};

    /** UnionPay trade numbers handed out, with the order each pays. */
    static final Map<String, JsonObject> unionPayTrades = new java.util.HashMap<>();

    private OrderApi() {
    }

    static void register(Map<String, ShopServer.Handler> r) {
        r.put("Cart/add", q -> {
            JsonObject u = q.user();
            Sku k = skuOrErr(q.need("sku_sn"));
            int n = Math.max(1, q.i("goods_number", 1));
            JsonObject c = cartLine(u, k.sn, null);
            int total = n + (c == null ? 0 : i(c, "goods_number"));
            if (total > k.stock) {
                throw new Err(1005, "库存不足");
            }
            if (c == null) {
                cart.add(0, o("cart_id", String.valueOf(id()), "user_id", s(u, "user_id"), "sku_sn", k.sn, "goods_number", total));
            } else {
                c.addProperty("goods_number", total);
            }
            return o("cart", cartCount(s(u, "user_id")));
        });
        r.put("Cart/getList", q -> {
            JsonObject u = q.user();
            JsonArray list = new JsonArray();
            for (JsonObject c : cart) {
                if (s(c, "user_id").equals(s(u, "user_id"))) {
                    JsonObject line = line(skus.get(s(c, "sku_sn")), i(c, "goods_number"));
                    line.addProperty("cart_id", s(c, "cart_id"));
                    list.add(line);
                }
            }
            return o("cart_list", list);
        });
        r.put("Cart/update", q -> {
            JsonObject u = q.user();
            JsonObject c = cartLine(u, q.s("sku_sn"), q.s("cart_id"));
            int n = q.i("goods_number", 0);
            if (c == null) {
                throw new Err(1004, "购物车中没有该商品");
            }
            if (n < 1 || n > skus.get(s(c, "sku_sn")).stock) {
                throw new Err(1005, n < 1 ? "数量不能少于1件" : "库存不足");
            }
            c.addProperty("goods_number", n);
            return new JsonObject();
        });
        r.put("Cart/delete", q -> {
            JsonObject c = cartLine(q.user(), q.s("sku_sn"), q.s("cart_id"));
            if (c == null) {
                throw new Err(1004, "购物车中没有该商品");
            }
            cart.remove(c);
            return new JsonObject();
        });

        r.put("Order/settle", q -> {
            JsonObject u = q.user();
            return preview(u, lines(q, u, "sku_sn"));
        });
        r.put("Order/add", OrderApi::addOrder);
        r.put("Order/getOrderList", q -> {
            JsonObject u = q.user();
            int type = q.i("type", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject order : orders) {
                if (!s(order, "user_id").equals(s(u, "user_id")) || b(order, "deleted")
                        || (q.has("orderSn") && !q.s("orderSn").equals(s(order, "order_sn")))) {
                    continue;
                }
                if (type == 5) {
                    // After-sale: one row per return, its returned line first, as the rows open it.
                    for (JsonObject line : objs(order, "order_goods_list")) {
                        if (b(line, "is_returned")) {
                            JsonObject row = order.deepCopy();
                            JsonArray lines = arr(List.of(line.deepCopy()));
                            for (JsonObject other : objs(order, "order_goods_list")) {
                                if (other != line) {
                                    lines.add(other.deepCopy());
                                }
                            }
                            row.add("order_goods_list", lines);
                            list.add(row);
                        }
                    }
                } else if (type == 0 || i(order, "status_type") == type) {
                    list.add(order);
                }
            }
            return o("order_list", q.page(list));
        });
        r.put("Order/getOrderDetail", q -> {
            JsonObject order = orderOrErr(q.user(), q.need("order_sn")).deepCopy();
            if (q.has("order_goods_id")) {
                order.add("order_goods_list", arr(List.of(orderLine(order, q.s("order_goods_id")))));
            }
            return order;
        });
        r.put("Order/cancelOrder", q -> {
            JsonObject order = orderOrErr(q.user(), q.need("order_sn"));
            int st = i(order, "status_type");
            if (!(st == 1 && !b(order, "is_deposit_pay")) && !(st == 2 && "cod".equals(s(order, "pay_code")))) {
                throw new Err(1005, "该订单不能取消");
            }
            setStatus(order, 7);
            for (JsonObject line : objs(order, "order_goods_list")) {
                skus.get(s(line, "sku_sn")).stock += i(line, "goods_number");
            }
            if (i(order, "used_integral") > 0) {
                addPoints(q.user(), i(order, "used_integral"), "取消订单退还积分");
            }
            JsonObject c = card(s(order, "used_card"));
            if (c != null) {
                c.addProperty("used", false);
            }
            return new JsonObject();
        });
        r.put("Order/deleteOrder", q -> {
            JsonObject order = orderOrErr(q.user(), q.need("order_sn"));
            if (i(order, "status_type") != 7 && i(order, "status_type") != 5) {
                throw new Err(1005, "只能删除已关闭或已完成的订单");
            }
            order.addProperty("deleted", true);
            return new JsonObject();
        });
        r.put("Order/receiveConfirm", q -> {
            JsonObject order = orderOrErr(q.user(), q.need("order_sn"));
            if (i(order, "status_type") != 3) {
                throw new Err(1005, "订单尚未发货");
            }
            setStatus(order, 4);
            for (JsonObject line : objs(order, "order_goods_list")) {
                line.addProperty("can_comment", true);
                if (!b(line, "is_returned")) {
                    line.addProperty("return_type", 1);
                }
            }
            return new JsonObject();
        });
        r.put("Order/shipping", q -> {
            JsonObject order = orderOrErr(q.user(), q.need("order_sn"));
            JsonArray data = new JsonArray();
            if (order.has("shipping_time")) {
                data.add(o("content", "已发货，顺丰速运已揽件", "timestamp", l(order, "shipping_time")));
            }
            data.add(o("content", "订单已提交，等待发货", "timestamp", l(order, "order_timestamp")));
            return o("shipping_name", "顺丰速运", "shipping_sn", "SF" + s(order, "order_sn"), "shipping_data", data);
        });
        r.put("Order/getOrderReturnGoods", q -> {
            JsonObject order = orderOrErr(q.user(), q.need("order_sn"));
            JsonArray list = new JsonArray();
            for (JsonObject line : objs(order, "order_goods_list")) {
                JsonObject one = order.deepCopy();
                one.add("order_goods_list", arr(List.of(line)));
                list.add(one);
            }
            return o("order_list", list);
        });
        r.put("Order/orderReturnGoods", OrderApi::applyReturn);
        r.put("Order/returnGoodsDetail", q -> {
            orderOrErr(q.user(), q.need("order_sn"));
            for (JsonObject ret : returns) {
                if (s(ret, "return_sn").equals(q.s("return_sn")) && s(ret, "order_sn").equals(q.s("order_sn"))) {
                    return ret;
                }
            }
            throw new Err(1004, "售后申请不存在");
        });
        r.put("Order/code", q -> {
            JsonObject order = orderOrErr(q.user(), q.need("order_sn"));
            return o("order_sn", s(order, "order_sn"), "qrcode", s(order, "qrcode"));
        });
        r.put("Order/status", q -> {
            JsonObject order = orderOrErr(q.user(), q.need("order_sn"));
            JsonObject j = pick(order, "order_sn", "status_type", "status", "pay_status");
            j.addProperty("is_pay", i(order, "pay_status") == 2);
            return j;
        });

        r.put("Coupon/getList", q -> o("coupon_list", q.page(ownCards(q.user(), "cash", q.i("type", 1)))));
        r.put("Vouchers/getList", q -> o("vouchers_list", q.page(ownCards(q.user(), "voucher", q.i("type", 1)))));
        r.put("Vouchers/activate", q -> {
            JsonObject u = q.user();
            JsonObject c = card(q.need("vouchers_num"));
            if (c == null || !"voucher".equals(s(c, "kind"))) {
                throw new Err(211, "卡号错误,请检查");
            }
            if (!s(c, "owner").isEmpty() && !s(c, "owner").equals(s(u, "user_id"))) {
                throw new Err(215, "该卡号已被领取过");
            }
            if (cardState(c) != 1) {
                throw new Err(1005, cardState(c) == 2 ? "该优惠券已使用" : "该优惠券已过期");
            }
            if (q.has("cart_id_list")) {
                double total = f(preview(u, lines(q, u, "sku_sn")), "total_money");
                if (total < f(c, "lowest_amount")) {
                    throw new Err(1005, "订单金额未满" + (int) f(c, "lowest_amount") + "元");
                }
            }
            c.addProperty("owner", s(u, "user_id"));
            return cardJson(c);
        });
        r.put("Vouchers/remove", q -> {
            q.user();
            return new JsonObject();
        });
        r.put("Vouchers/sensitization", q -> {
            JsonObject u = q.user();
            JsonObject c = card(q.need("coupon_num"));
            if (c == null || !s(c, "pwd").equals(q.s("coupon_num_pwd"))) {
                throw new Err(211, "卡号错误,请检查");
            }
            if (!s(c, "owner").isEmpty()) {
                throw new Err(215, "该卡号已被领取过");
            }
            if (cardState(c) == 3) {
                throw new Err(1005, "该券已过期");
            }
            c.addProperty("owner", s(u, "user_id"));
            return new JsonObject();
        });

        r.put("Integrals/log", q -> {
            JsonObject u = q.user();
            JsonArray list = new JsonArray();
            for (JsonObject p : pointsLog) {
                if (s(p, "user_id").equals(s(u, "user_id"))) {
                    list.add(pick(p, "desc", "date", "integral"));
                }
            }
            return o("integral_list", list);
        });
        r.put("IntegralShop/index", q -> {
            JsonObject store = seed.getAsJsonObject("point_store");
            return o("user_integral", i(q.user(), "user_integral"), "image", img(s(store, "image")), "rule", s(store, "rule"),
                    "terms", s(store, "rule"));
        });
        r.put("IntegralShop/getList", q -> o("goods_list", q.page(pointItems)));
        r.put("IntegralShop/exchange", q -> {
            JsonObject u = q.user();
            String id = q.has("shop_id") ? q.s("shop_id") : q.s("goods_id");
            for (JsonObject item : pointItems) {
                if (s(item, "shop_id").equals(id)) {
                    if (i(item, "number") < 1) {
                        throw new Err(1005, "已兑换完");
                    }
                    if (i(u, "user_integral") < i(item, "integral_price")) {
                        throw new Err(1005, "积分不足");
                    }
                    item.addProperty("number", i(item, "number") - 1);
                    addPoints(u, -i(item, "integral_price"), "兑换" + s(item, "goods_desc"));
                    cards.add(o("card_sn", "P" + id(), "pwd", "", "kind", i(item, "type") == 2 ? "cash" : "voucher",
                            "desc", s(item, "goods_desc"), "amount", f(item, "amount_price"),
                            "lowest_amount", f(item, "lowest_amount"), "owner", s(u, "user_id"), "used", false,
                            "start_time", now(), "end_time", l(item, "end_time")));
                    return new JsonObject();
                }
            }
            throw new Err(1004, "兑换商品不存在");
        });
        r.put("Signin/index", q -> signState(q.user(), 0));
        r.put("Signin/signin", q -> {
            JsonObject u = q.user();
            long today = day();
            if (l(u, "signin_last") == today) {
                throw new Err(1005, "今天已签到");
            }
            int turn = l(u, "signin_last") == today - 1 ? i(u, "signin_turn") + 1 : 1;
            int points = turn % SIGNIN_CYCLE == 0 ? 50 : 5;
            u.addProperty("signin_last", today);
            u.addProperty("signin_turn", turn);
            u.addProperty("signin_total", i(u, "signin_total") + 1);
            addPoints(u, points, "每日签到");
            return signState(u, points);
        });

        r.put("Presale/index", q -> {
            JsonObject page = seed.getAsJsonObject("presell_page");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : goods.values()) {
                JsonObject pre = g.getAsJsonObject("presell");
                if (pre != null) {
                    list.add(o("goods_sn", s(g, "goods_sn"), "img_url", goodsImg(g, firstColor(g), ""),
                            "deposit", f(pre, "deposit"), "balance", f(pre, "balance"), "participants", i(pre, "participants")));
                }
            }
            return o("head_bg", img(s(page, "head_bg")), "rule_html", s(page, "rule_html"), "product_list", q.page(list));
        });
        r.put("Presale/settle", q -> {
            q.user();
            Sku k = presellSku(q.need("sku_sn"), q.i("goods_number", 1));
            JsonObject pre = k.g.getAsJsonObject("presell");
            JsonObject j = pick(line(k, q.i("goods_number", 1)), "sku_sn", "goods_sn", "goods_name", "img_url", "color_code",
                    "color_name", "size_name", "goods_number");
            j.addProperty("deposit", f(pre, "deposit"));
            j.addProperty("balance", f(pre, "balance"));
            j.addProperty("shipping_fee", 0);
            return j;
        });

        r.put("Pay/getAlipaySignNew", q -> {
            JsonObject order = payable(q);
            String amount = String.format("%.2f", amount(order, q.i("type", 1)));
            String trade = s(order, "order_sn") + "_" + q.i("type", 1);
            // Alipay's own gateway checks an RSA or RSA2 signature, made with the merchant's
            // private key over the sorted request parameters. This sign is only a keyless SHA-256
            // hex digest of the trade number joined to the amount, and the response carries no
            // sign_type.
            return o("partner", "2088000000000000", "seller", "pay@fashion-shop.example", "out_trade_no", trade,
                    "subject", "商城订单" + s(order, "order_sn"), "body", s(objs(order, "order_goods_list").get(0), "goods_name"),
                    "total_fee", amount, "notify_url", "http://api.fashion-shop.example/api.php/Pay/alipayNotify",
                    "sign", sign(trade + amount));
        });
        r.put("Pay/getWxpayPackage", q -> {
            JsonObject order = payable(q);
            String prepay = "wx" + s(order, "order_sn") + q.i("type", 1);
            String nonce = sign(prepay + System.nanoTime()).substring(0, 16);
            long time = now();
            // WeChat Pay issues the prepay id from its unified order call and signs the sorted
            // appid, noncestr, package, partnerid, prepayid and timestamp pairs with the merchant
            // key. Here the prepay id is built from the order number and type. The sign is the
            // upper-cased first 32 hex digits of a keyless SHA-256 over the prepay id, nonce and
            // time.
            return o("appid", "wxfashionshop0001", "partnerid", "1200000001", "prepayid", prepay, "noncestr", nonce,
                    "timestamp", time, "package_value", "Sign=WXPay", "package", "Sign=WXPay",
                    "sign", sign(prepay + nonce + time).substring(0, 32).toUpperCase());
        });
        r.put("Pay/getUnionPayTradeId", q -> {
            JsonObject order = payable(q);
            String tn = "UP" + s(order, "order_sn") + q.i("type", 1) + now() % 100000;
            unionPayTrades.put(tn, o("order_sn", s(order, "order_sn"), "txn_amount",
                    Math.round(amount(order, q.i("type", 1)) * 100), "txn_time",
                    new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()),
                    "merchant", "时尚商城", "order_desc", "商城订单" + s(order, "order_sn"), "payer", s(q.user(), "phone")));
            return o("trade_id", tn);
        });
        // the UnionPay payment network's view of a trade number made above (its plugin reads it)
        r.put("Pay/unionPayTrade", q -> {
            JsonObject trade = unionPayTrades.get(q.need("tn"));
            if (trade == null) {
                throw new Err(1005, "交易流水号不存在");
            }
            return trade;
        });
    }

    // ---------------------------------------------------------------- cart and settlement

    private static JsonObject cartLine(JsonObject u, String skuSn, String cartId) {
        for (JsonObject c : cart) {
            if (s(c, "user_id").equals(s(u, "user_id"))
                    && (s(c, "sku_sn").equals(skuSn) || (cartId != null && s(c, "cart_id").equals(cartId)))) {
                return c;
            }
        }
        return null;
    }

    /**
     * The lines a settlement or order is about: the cart lines of cart_id_list (type 1), or one
     * SKU bought at once (type 2, its key named by skuKey). Missing lines and short stock refuse.
     */
    private static List<JsonObject> lines(Store.Req q, JsonObject u, String skuKey) throws Err {
        List<JsonObject> out = new ArrayList<>();
        if (q.i("type", 1) != 1 && q.has(skuKey)) {
            Sku k = skuOrErr(q.need(skuKey));
            out.add(line(k, Math.max(1, q.i("goods_number", 1))));
        } else {
            for (String id : q.need("cart_id_list").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                JsonObject c = cartLine(u, null, id.trim());
                if (c == null) {
                    throw new Err(10000, "购物车已变化，请重新结算");
                }
                JsonObject line = line(skus.get(s(c, "sku_sn")), i(c, "goods_number"));
                line.addProperty("cart_id", s(c, "cart_id"));
                out.add(line);
            }
        }
        if (out.isEmpty()) {
            throw new Err(1003, "请选择商品");
        }
        for (JsonObject line : out) {
            if (i(line, "goods_number") > i(line, "available_number")) {
                throw new Err(1005, s(line, "goods_name") + "库存不足");
            }
        }
        return out;
    }

    /** Order/settle: totals, promotions, points and coupons usable for the lines. */
    private static JsonObject preview(JsonObject u, List<JsonObject> lines) {
        double total = 0;
        for (JsonObject line : lines) {
            total += f(line, "total_price");
        }
        double discount = 0;
        JsonArray promos = new JsonArray();
        for (JsonObject pr : objs(seed, "promotions")) {
            double sum = 0;
            for (JsonObject line : lines) {
                sum += pr.getAsJsonArray("goods").toString().contains("\"" + s(line, "goods_sn") + "\"") ? f(line, "total_price") : 0;
            }
            if (sum > 0 && f(pr, "cut") > 0 && sum >= f(pr, "threshold")) {
                discount += f(pr, "cut");
                promos.add(o("pr_id", i(pr, "pr_id"), "pr_name", s(pr, "pr_name")));
            }
        }
        double pay = money(total - discount);
        int points = Math.min(i(u, "user_integral"), (int) (pay / 10) * POINTS_PER_YUAN);
        JsonArray vouchers = new JsonArray();
        JsonArray coupons = new JsonArray();
        for (JsonObject c : cards) {
            if (s(c, "owner").equals(s(u, "user_id")) && cardState(c) == 1) {
                if ("cash".equals(s(c, "kind"))) {
                    coupons.add(cardJson(c));
                } else {
                    vouchers.add(cardJson(c));
                }
            }
        }
        return o("goods_list", arr(lines), "total_money", money(total), "pay_money", pay, "discount", money(discount),
                "shipping_fee", pay < FREE_SHIPPING ? SHIPPING_FEE : 0, "new_shipping_fee", SHIPPING_FEE,
                "no_shipping_fee_amount", FREE_SHIPPING, "deduction_integral", points,
                "integral_money", money((double) points / POINTS_PER_YUAN), "trans_user_rank", "", "promo_list", promos,
                "vouchers_list", vouchers, "coupon_list", coupons);
    }

    private static Sku presellSku(String skuSn, int n) throws Err {
        Sku k = skuOrErr(skuSn);
        JsonObject pre = k.g.getAsJsonObject("presell");
        if (pre == null) {
            throw new Err(1005, "该商品不是预售商品");
        }
        long end = started + pre.getAsJsonArray("window").get(1).getAsLong() * 86400;
        if (now() > end) {
            throw new Err(1005, "预售已结束");
        }
        if (n > k.stock) {
            throw new Err(1005, "库存不足");
        }
        return k;
    }

    // ---------------------------------------------------------------- orders

    /** Order/add: type 1 from cart lines, 2 buy now, 3 presell deposit. */
    private static JsonObject addOrder(Store.Req q) throws Err {
        JsonObject u = q.user();
        int type = q.i("type", 1);
        JsonObject address = ShopApi.addressOrErr(u, q.need("address_id"));
        String payment = q.need("payment");
        String payName = null;
        for (int k = 0; k < PAY_NAMES.length; k += 2) {
            payName = PAY_NAMES[k].equals(payment) ? PAY_NAMES[k + 1] : payName;
        }
        if (payName == null) {
            throw new Err(1005, "不支持的支付方式");
        }
        List<JsonObject> lines;
        double deposit = 0;
        double balance = 0;
        JsonObject pre = null;
        if (type == 3) {
            int n = Math.max(1, q.i("goods_number", 1));
            Sku k = presellSku(q.need("goods_sku"), n);
            pre = k.g.getAsJsonObject("presell");
            lines = List.of(line(k, n));
            deposit = f(pre, "deposit");
            balance = f(pre, "balance");
        } else {
            lines = lines(q, u, "goods_sku");
        }
        JsonObject pv = preview(u, lines);
        double goodsAmount = f(pv, "total_money");
        double promo = f(pv, "discount");
        double pay = type == 3 ? money((deposit + balance) * i(lines.get(0), "goods_number")) : f(pv, "pay_money");
        int points = type == 3 ? 0 : Math.max(0, q.i("integral", 0));
        if (points > i(pv, "deduction_integral")) {
            throw new Err(1005, "积分不足");
        }
        double cut = (double) points / POINTS_PER_YUAN;
        JsonObject c = null;
        if (type != 3 && (q.has("vouchers_num") || q.has("coupon_num"))) {
            boolean cash = !q.has("vouchers_num");
            c = card(cash ? q.s("coupon_num") : q.s("vouchers_num"));
            if (c == null || !s(c, "owner").equals(s(u, "user_id")) || cardState(c) != 1
                    || !s(c, "kind").equals(cash ? "cash" : "voucher") || f(c, "lowest_amount") > goodsAmount) {
                throw new Err(1005, "优惠券不可用");
            }
            cut += f(c, "amount");
        }
        double due = money(Math.max(0, pay - cut));
        double shipping = type == 3 || due >= FREE_SHIPPING ? 0 : SHIPPING_FEE;
        String sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + id();
        JsonArray orderLines = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject ol = line.deepCopy();
            ol.remove("cart_id");
            ol.addProperty("order_goods_id", id());
            ol.addProperty("return_type", 0);
            ol.addProperty("is_returned", false);
            ol.add("return_info", o("return_sn", "", "number", 0, "return_total_fee", 0, "status", 0, "apply_time", 0,
                    "status_name", ""));
            ol.addProperty("can_comment", false);
            ol.add("user_comment", o("content", "", "is_check", false, "is_answer", false, "img_list", new JsonArray()));
            orderLines.add(ol);
        }
        JsonObject order = o("order_sn", sn, "user_id", s(u, "user_id"), "type", type == 3 ? 2 : 1, "pay_status", 0,
                "pay_code", payment, "pay_name", payName, "order_time", date(now()), "order_timestamp", now(),
                "consignee", s(address, "consignee"), "mobile", s(address, "phone"), "address", ShopApi.addressText(address),
                "goods_amount", type == 3 ? money(pay) : goodsAmount, "shipping_fee", shipping, "discount_amount", money(promo),
                "all_discount_amount", money(promo + Math.min(cut, pay)), "total_amount", money((type == 3 ? pay : goodsAmount) + shipping),
                "order_amount", money(due + shipping), "total_fee", money(due + shipping), "trans_user_rank", "",
                "qrcode", IMG + "qrcode/" + sn + ".png", "deposit", deposit, "balance", balance, "is_deposit_pay", false,
                "is_remaining_balace_pay", false, "used_integral", points, "used_card", c == null ? "" : s(c, "card_sn"),
                "order_goods_list", orderLines);
        if (pre != null) {
            JsonArray w = pre.getAsJsonArray("window");
            String[] keys = {"deposit_start_timestamp", "deposit_end_timestamp", "balance_start_timestamp", "balance_end_timestamp"};
            for (int k = 0; k < 4; k++) {
                order.addProperty(keys[k], started + w.get(k).getAsLong() * 86400);
            }
        }
        setStatus(order, "cod".equals(payment) && type != 3 ? 2 : 1);
        for (JsonObject line : lines) {
            skus.get(s(line, "sku_sn")).stock -= i(line, "goods_number");
            JsonObject g = goods.get(s(line, "goods_sn"));
            g.addProperty("sales_number", i(g, "sales_number") + i(line, "goods_number"));
            if (line.has("cart_id")) {
                cart.remove(cartLine(u, null, s(line, "cart_id")));
            }
        }
        if (points > 0) {
            addPoints(u, -points, "订单" + sn + "抵扣");
        }
        if (c != null) {
            c.addProperty("used", true);
        }
        orders.add(0, order);
        return o("order_sn", sn);
    }

    private static JsonObject orderLine(JsonObject order, String orderGoodsId) throws Err {
        for (JsonObject line : objs(order, "order_goods_list")) {
            if (s(line, "order_goods_id").equals(orderGoodsId)) {
                return line;
            }
        }
        throw new Err(1004, "订单商品不存在");
    }

    /** Order/orderReturnGoods: a refund (before shipping), a goods return or an exchange of one line. */
    private static JsonObject applyReturn(Store.Req q) throws Err {
        JsonObject order = orderOrErr(q.user(), q.need("order_sn"));
        JsonObject line = orderLine(order, q.need("order_goods_id"));
        int st = i(order, "status_type");
        boolean exchange = q.i("type", 1) == 2;
        boolean withGoods = q.has("shipping_no") || q.p.containsKey("is_good_received");
        boolean refund = st == 2 && i(order, "pay_status") == 2 && !exchange && !withGoods;
        if (b(line, "is_returned") || !(refund || (st >= 3 && st <= 5 && i(line, "return_type") == 1))) {
            throw new Err(1005, "该商品不能申请售后");
        }
        int n = q.i("return_goods_number", i(line, "goods_number"));
        if (n < 1 || n > i(line, "goods_number")) {
            throw new Err(1005, "退换数量不正确");
        }
        String returnSn = "R" + s(order, "order_sn") + id();
        double fee = exchange ? 0 : money(f(line, "transaction_price") * n);
        int kind = exchange ? 3 : withGoods ? 2 : 1;
        line.addProperty("is_returned", true);
        line.addProperty("return_type", 3);
        line.add("return_info", o("return_sn", returnSn, "number", n, "return_total_fee", fee, "status", 1,
                "apply_time", now(), "status_name", "处理中"));
        returns.add(o("return_sn", returnSn, "order_sn", s(order, "order_sn"), "return_type", kind, "returns_status", 1,
                "return_reason", q.s("return_reason"), "return_desc", q.s("return_desc"), "return_goods_number", n,
                "goods_buy_number", i(line, "goods_number"), "return_total_fee", fee, "apply_time", now(),
                "is_good_received", "1".equals(q.s("is_good_received")), "shipping", q.s("shipping"),
                "shipping_no", q.s("shipping_no"), "address", "广东省广州市天河区天河路1号 售后仓", "consignee", "售后部",
                "phone", "020-12345678", "goods_name", s(line, "goods_name"), "goods_sn", s(line, "goods_sn"),
                "sku_sn", s(line, "sku_sn")));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- coupons, sign-in, payment

    private static List<JsonObject> ownCards(JsonObject u, String kind, int state) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : cards) {
            if (s(c, "owner").equals(s(u, "user_id")) && kind.equals(s(c, "kind")) && cardState(c) == state) {
                list.add(cardJson(c));
            }
        }
        return list;
    }

    /** The check-in state: days in the current 15-day cycle (one note pair each), and the total. */
    private static JsonObject signState(JsonObject u, int points) {
        boolean today = l(u, "signin_last") == day();
        int streak = today || l(u, "signin_last") == day() - 1 ? i(u, "signin_turn") : 0;
        int inCycle = streak == 0 ? 0 : (streak - 1) % SIGNIN_CYCLE + 1;
        return o("is_signin", today, "signin_total", i(u, "signin_total"), "turn_days", i(u, "signin_total"),
                "complete_days", inCycle, "duration", SIGNIN_CYCLE, "integral", points, "is_complete", inCycle == SIGNIN_CYCLE,
                "share_url", PAGE + "event.html");
    }

    /** The order a payment request is about, refused unless that payment (type 1, 2 or 3) is due. */
    private static JsonObject payable(Store.Req q) throws Err {
        JsonObject order = orderOrErr(q.user(), q.need("order_sn"));
        int type = q.i("type", 1);
        boolean due = i(order, "status_type") == 1 && !"cod".equals(s(order, "pay_code"))
                && (type == 1 ? i(order, "type") == 1
                : i(order, "type") == 2 && b(order, "is_deposit_pay") == (type == 3));
        if (!due) {
            throw new Err(1005, "该订单无需支付");
        }
        return order;
    }

    private static double amount(JsonObject order, int type) {
        // deposit and balance are kept per unit, as the app reads them
        int n = i(objs(order, "order_goods_list").get(0), "goods_number");
        return type == 2 ? money(f(order, "deposit") * n) : type == 3 ? money(f(order, "balance") * n) : f(order, "order_amount");
    }

    private static String sign(String text) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : h) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
