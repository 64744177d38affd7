/*
 * Stand-in for the fashion shop's server (api.fashion-shop.example), which can't be had:
 * the in-memory state, seeded from stubs/shop-data.json, and the JSON shapes the app reads.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop's state. Records are kept as JSON objects in the shape the app reads; keys the app
 * does not know (owner ids, passwords) are left out of the answers by the builders below.
 */
final class Store {

    static final String IMG = "http://img.fashion-shop.example/img/";
    static final String PAGE = "http://m.fashion-shop.example/page/";
    /** The code every verification "SMS" carries. */
    static final String CODE = "123456";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SECRET = "inman-stand-in";
    private static final String[] STATUS = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "待取消", "已关闭"};
    private static final int[] RANK_START = {0, 0, 1000, 3000, 6000, 10000};

    static JsonObject seed;
    static long started;
    static int nextId;
    static final Map<String, JsonObject> users = new LinkedHashMap<>();
    static final Map<String, JsonObject> tickets = new HashMap<>();
    static final Map<String, JsonObject> goods = new LinkedHashMap<>();
    static final Map<String, Sku> skus = new LinkedHashMap<>();
    static final Map<Integer, String> regions = new HashMap<>();
    static final List<JsonObject> favourites = new ArrayList<>();
    static final List<JsonObject> cart = new ArrayList<>();
    static final List<JsonObject> addresses = new ArrayList<>();
    static final List<JsonObject> orders = new ArrayList<>();
    static final List<JsonObject> returns = new ArrayList<>();
    static final List<JsonObject> cards = new ArrayList<>();
    static final List<JsonObject> pointsLog = new ArrayList<>();
    static final List<JsonObject> messages = new ArrayList<>();
    static final List<JsonObject> goodsComments = new ArrayList<>();
    static final List<JsonObject> articles = new ArrayList<>();
    static final List<JsonObject> comments = new ArrayList<>();
    static final List<JsonObject> shares = new ArrayList<>();
    static final List<JsonObject> feedback = new ArrayList<>();
    static final List<JsonObject> pointItems = new ArrayList<>();
    static final Map<String, JsonObject> photos = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();

    /** One stock-keeping unit: a colour and size of a goods. */
    static final class Sku {
        String sn;
        JsonObject g;
        String color;
        String colorName;
        String size;
        int stock;
    }

    /** A refused request: answered with error_code and error_msg (HTTP 200 unless given). */
    static final class Err extends Exception {
        final int code;
        final int status;

        Err(int code, String msg) {
            this(code, msg, 200);
        }

        Err(int code, String msg, int status) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    /** The parameters of one request: query, form fields and multipart parts. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        boolean has(String k) {
            return p.containsKey(k) && !p.get(k).isEmpty() && !"null".equals(p.get(k));
        }

        String need(String k) throws Err {
            if (!has(k)) {
                throw new Err(1003, "缺少参数:" + k);
            }
            return p.get(k).trim();
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user of the request's sid, or null without a valid sid. */
        JsonObject userOrNull() {
            return userOfSid(s("sid"));
        }

        JsonObject user() throws Err {
            JsonObject u = userOrNull();
            if (u == null && has("sid")) {
                throw new Err(1001, "登录已失效，请重新登录");
            }
            if (u == null) {
                throw new Err(1002, "请先登录");
            }
            return u;
        }

        /** The page of a list that page_no (1-based) and page_num ask for. */
        JsonArray page(List<JsonObject> all) {
            int num = Math.max(1, i("page_num", 20));
            int no = Math.max(1, i("page_no", 1));
            JsonArray out = new JsonArray();
            for (int k = (no - 1) * num; k < all.size() && k < no * num; k++) {
                out.add(all.get(k));
            }
            return out;
        }
    }

    private Store() {
    }

    /** Reads the seed data and builds the initial state. */
    static synchronized void load() throws IOException {
        Path file = Paths.get(System.getProperty("shopserver.data", "stubs/shop-data.json"));
        seed = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map<?, ?> m : List.of(users, tickets, goods, skus, regions, photos, uploads)) {
            m.clear();
        }
        for (List<?> list : List.of(favourites, cart, addresses, orders, returns, cards, pointsLog, messages, goodsComments,
                articles, comments, shares, feedback, pointItems)) {
            list.clear();
        }
        started = now();
        nextId = 100;
        for (JsonObject u : objs(seed, "users")) {
            users.put(s(u, "user_id"), u.deepCopy());
            // A check-in streak of signin_days days that ended yesterday (day 0, see day()).
            if (u.has("signin_days")) {
                users.get(s(u, "user_id")).addProperty("signin_last", 0);
                users.get(s(u, "user_id")).addProperty("signin_turn", i(u, "signin_days"));
                users.get(s(u, "user_id")).addProperty("signin_total", i(u, "signin_days"));
            }
        }
        // The region names: the app sends only the ids of its own region table.
        Path regionFile = Paths.get("src/main/assets/region.txt");
        if (Files.exists(regionFile)) {
            for (JsonElement e : JsonParser.parseString(Files.readString(regionFile, StandardCharsets.UTF_8)).getAsJsonArray()) {
                regions.put(e.getAsJsonObject().get("i").getAsInt(), s(e.getAsJsonObject(), "n"));
            }
        }
        for (JsonObject g : objs(seed, "goods")) {
            g = g.deepCopy();
            g.addProperty("added", started - i(g, "days") * 86400L);
            g.addProperty("type", g.has("presell") ? 2 : 1);
            goods.put(s(g, "goods_sn"), g);
            for (JsonElement c : g.getAsJsonArray("colors")) {
                int n = 0;
                for (JsonElement size : g.getAsJsonArray("sizes")) {
                    Sku k = new Sku();
                    k.g = g;
                    k.color = c.getAsJsonArray().get(0).getAsString();
                    k.colorName = c.getAsJsonArray().get(1).getAsString();
                    k.size = size.getAsString();
                    k.sn = s(g, "goods_sn") + "-" + k.color + "-" + ++n;
                    k.stock = i(g, "stock");
                    skus.put(k.sn, k);
                }
            }
        }
        for (JsonObject c : objs(seed, "cards")) {
            JsonObject card = c.deepCopy();
            card.addProperty("start_time", started - 86400);
            card.addProperty("end_time", started + i(c, "days") * 86400L);
            card.addProperty("used", false);
            cards.add(card);
        }
        for (JsonObject item : objs(seed.getAsJsonObject("point_store"), "items")) {
            JsonObject j = item.deepCopy();
            j.addProperty("goods_id", i(item, "shop_id"));
            j.addProperty("start_time", started - 86400);
            j.addProperty("end_time", started + i(item, "days") * 86400L);
            pointItems.add(j);
        }
        for (JsonObject c : objs(seed, "goods_comments")) {
            JsonObject u = users.get(s(c, "user_id"));
            goodsComments.add(0, o("goods_sn", s(c, "goods_sn"), "user_id", s(u, "user_id"), "user_name", s(u, "user_name"),
                    "is_check", true, "comment_time", date(started - i(c, "days") * 86400L),
                    "comment_timestamp", String.valueOf(started - i(c, "days") * 86400L), "content", s(c, "content"),
                    "attr", s(c, "attr"), "is_answer", !s(c, "answer").isEmpty(), "answer", s(c, "answer"),
                    "img_list", new JsonArray()));
        }
        CommunityApi.seed();
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            j.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        }
        return j;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double f(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(k)) {
            for (JsonElement e : o.getAsJsonArray(k)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A JSON object with only the given keys of the record. */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject j = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                j.add(k, from.get(k).deepCopy());
            }
        }
        return j;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Days counted from the reset, which is day 1, so that no midnight falls between a reset and its check-ins. */
    static long day() {
        return (now() - started) / 86400 + 1;
    }

    static synchronized int id() {
        return ++nextId;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前" or the date. */
    static String ago(long seconds) {
        long d = now() - seconds;
        if (d < 60) {
            return "刚刚";
        }
        if (d < 3600) {
            return d / 60 + "分钟前";
        }
        if (d < 86400) {
            return d / 3600 + "小时前";
        }
        return d < 30 * 86400 ? d / 86400 + "天前" : date(seconds).substring(0, 10);
    }

    static String img(String name) {
        return name.startsWith("http") ? name : IMG + name;
    }

    // ---------------------------------------------------------------- users and sessions

    /** The session id of a user's latest login: a newer login of the account ends the older one. */
    static String sidOf(String userId) {
        try {
            String login = userId + "/" + i(users.getOrDefault(userId, new JsonObject()), "logins");
            byte[] h = MessageDigest.getInstance("SHA-256").digest((SECRET + login).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(userId).append('-');
            for (int k = 0; k < 8; k++) {
                sb.append(String.format("%02x", h[k]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject userOfSid(String sid) {
        int dash = sid == null ? -1 : sid.indexOf('-');
        if (dash < 1 || !sid.equals(sidOf(sid.substring(0, dash)))) {
            return null;
        }
        return users.get(sid.substring(0, dash));
    }

    static JsonObject newUser(String userName) {
        String userId = String.valueOf(id());
        JsonObject u = o("user_id", userId, "phone", "", "password", "", "user_name", userName, "user_rank", 1,
                "user_integral", 0, "email", "", "birthday", "", "bind_number", "", "is_bind", false);
        users.put(userId, u);
        return u;
    }

    static JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (phone.equals(s(u, "phone"))) {
                return u;
            }
        }
        return null;
    }

    static String avatar(JsonObject u) {
        return u.has("user_avatar") ? s(u, "user_avatar") : IMG + "avatar/" + s(u, "user_id") + ".png";
    }

    /** The user as the app reads it, with live counters; with a login sid when asked. */
    static JsonObject userJson(JsonObject u, boolean withSid) {
        String id = s(u, "user_id");
        int rank = Math.max(0, Math.min(4, i(u, "user_rank")));
        int[] byStatus = new int[8];
        int returned = 0;
        int noComment = 0;
        for (JsonObject order : orders) {
            if (id.equals(s(order, "user_id")) && !b(order, "deleted")) {
                byStatus[i(order, "status_type")]++;
                for (JsonObject line : objs(order, "order_goods_list")) {
                    returned += b(line, "is_returned") ? 1 : 0;
                    noComment += b(line, "can_comment") ? 1 : 0;
                }
            }
        }
        int vouchers = 0;
        int coupons = 0;
        for (JsonObject c : cards) {
            if (id.equals(s(c, "owner")) && cardState(c) == 1) {
                if ("cash".equals(s(c, "kind"))) {
                    coupons++;
                } else {
                    vouchers++;
                }
            }
        }
        JsonObject j = pick(u, "user_id", "user_name", "user_rank", "user_integral", "email", "birthday", "bind_number");
        j.addProperty("user_avatar", avatar(u));
        j.addProperty("user_rank_desc", rank <= 1 ? "普通会员" : "VIP" + (rank - 1));
        j.addProperty("user_rank_url", PAGE + "rank.html");
        j.addProperty("start_rank_integral", RANK_START[rank]);
        j.addProperty("next_rank_integral", RANK_START[rank + 1]);
        for (String k : new String[] {"is_pass", "is_yinyuejia", "is_bind", "is_union", "is_distribution_user",
                "is_distribution_store_user"}) {
            j.addProperty(k, b(u, k));
        }
        j.addProperty("has_new_order", false);
        j.addProperty("unpaid_order", byStatus[1]);
        j.addProperty("nopay_order_num", byStatus[1]);
        j.addProperty("unshipped_order", byStatus[2]);
        j.addProperty("unreceived_order", byStatus[3]);
        j.addProperty("norec_order_num", byStatus[3]);
        j.addProperty("uncommented_order", byStatus[4]);
        j.addProperty("returned_order", returned);
        j.addProperty("nocomment_goods_num", noComment);
        j.addProperty("coupon_number", coupons);
        j.addProperty("vouchers_number", vouchers);
        j.addProperty("shopCartNum", cartCount(id));
        if (withSid) {
            u.addProperty("logins", i(u, "logins") + 1);
            j.addProperty("sid", sidOf(id));
        }
        return j;
    }

    /** The short public profile carried by comments, praises and rewards. */
    static JsonObject author(String userId, String... extra) {
        JsonObject u = users.get(userId);
        JsonObject j = o("user_id", userId, "user_name", s(u, "user_name"), "user_avatar", u == null ? "" : avatar(u),
                "user_rank", u == null ? 1 : i(u, "user_rank"), "is_bind", b(u == null ? new JsonObject() : u, "is_bind"),
                "is_yinyuejia", u != null && b(u, "is_yinyuejia"), "is_union", u != null && b(u, "is_union"));
        for (int k = 0; k < extra.length; k += 2) {
            j.addProperty(extra[k], extra[k + 1]);
        }
        return j;
    }

    static void addPoints(JsonObject u, int delta, String desc) {
        u.addProperty("user_integral", i(u, "user_integral") + delta);
        pointsLog.add(0, o("user_id", s(u, "user_id"), "desc", desc, "date", date(now()), "integral", delta));
    }

    static void message(String toUser, int type, String fromUser, long articleId, String title, String content,
            String answer, String image) {
        if (toUser.isEmpty() || toUser.equals(fromUser)) {
            return;
        }
        JsonObject j = author(fromUser);
        j.addProperty("message_id", id());
        j.addProperty("to_user", toUser);
        j.addProperty("type", type);
        j.addProperty("article_id", articleId);
        j.addProperty("article_title", title);
        j.addProperty("content", content);
        j.addProperty("answer", answer);
        j.addProperty("image", image);
        j.addProperty("timestamp", now());
        j.addProperty("is_read", false);
        messages.add(0, j);
    }

    // ---------------------------------------------------------------- goods

    static JsonObject goodsOrErr(String sn) throws Err {
        JsonObject g = goods.get(sn);
        if (g == null) {
            throw new Err(1004, "商品不存在");
        }
        return g;
    }

    static Sku skuOrErr(String sn) throws Err {
        Sku k = skus.get(sn);
        if (k == null) {
            throw new Err(1004, "商品规格不存在");
        }
        return k;
    }

    /** The first colour and size of a goods. */
    static Sku firstSku(JsonObject g) {
        for (Sku k : skus.values()) {
            if (k.g == g) {
                return k;
            }
        }
        throw new IllegalStateException(s(g, "goods_sn"));
    }

    static String goodsImg(JsonObject g, String color, String suffix) {
        return IMG + "goods/" + s(g, "goods_sn") + "-" + color + suffix + ".png";
    }

    static String firstColor(JsonObject g) {
        return g.getAsJsonArray("colors").get(0).getAsJsonArray().get(0).getAsString();
    }

    static boolean isCollected(JsonObject g, JsonObject u) {
        return u != null && favourite(s(u, "user_id"), s(g, "goods_sn")) != null;
    }

    static JsonObject favourite(String userId, String goodsSn) {
        for (JsonObject f : favourites) {
            if (userId.equals(s(f, "user_id")) && goodsSn.equals(s(f, "goods_sn"))) {
                return f;
            }
        }
        return null;
    }

    static int collectTotal(JsonObject g) {
        int n = i(g, "collect_total");
        for (JsonObject f : favourites) {
            n += s(g, "goods_sn").equals(s(f, "goods_sn")) ? 1 : 0;
        }
        return n;
    }

    static JsonArray imgList(JsonObject g) {
        JsonArray a = new JsonArray();
        for (JsonElement c : g.getAsJsonArray("colors")) {
            String code = c.getAsJsonArray().get(0).getAsString();
            a.add(o("color_code", code, "img_url", goodsImg(g, code, ""), "img_url_small", goodsImg(g, code, "-s")));
        }
        return a;
    }

    /** The fields every goods listing shares. */
    static JsonObject goodsBase(JsonObject g, JsonObject u) {
        return o("goods_sn", s(g, "goods_sn"), "shop_price", f(g, "shop_price"), "market_price", f(g, "market_price"),
                "the_start_price", f(g, "shop_price"), "the_description", "", "is_collect", isCollected(g, u),
                "collect_total", collectTotal(g), "is_double_eleven_goods", false);
    }

    /** A goods in Product/getList and Product/getNewGoods. */
    static JsonObject goodsItem(JsonObject g, JsonObject u) {
        JsonObject j = goodsBase(g, u);
        j.addProperty("sales_number", i(g, "sales_number"));
        j.addProperty("is_new", b(g, "is_new"));
        j.addProperty("type", i(g, "type"));
        j.add("img_list", imgList(g));
        j.add("tags", new JsonArray());
        return j;
    }

    // ---------------------------------------------------------------- cart, lines, coupons

    static int cartCount(String userId) {
        int n = 0;
        for (JsonObject c : cart) {
            n += userId.equals(s(c, "user_id")) ? i(c, "goods_number") : 0;
        }
        return n;
    }

    /** A line (cart, settle preview or order) of a SKU, priced at the shop price. */
    static JsonObject line(Sku k, int n) {
        double price = f(k.g, "shop_price");
        return o("sku_sn", k.sn, "goods_sn", s(k.g, "goods_sn"), "goods_name", s(k.g, "goods_name"), "goods_number", n,
                "size_code", k.size, "size_name", k.size, "color_code", k.color, "color_name", k.colorName,
                "img_url", goodsImg(k.g, k.color, "-s"), "goods_price", price, "shop_price", price,
                "transaction_price", price, "total_price", money(price * n), "available_number", k.stock,
                "is_on_sell", true, "share_url", PAGE + "goods/" + s(k.g, "goods_sn") + ".html");
    }

    /** 1 available, 2 used, 3 expired. */
    static int cardState(JsonObject c) {
        return b(c, "used") ? 2 : l(c, "end_time") < now() ? 3 : 1;
    }

    static JsonObject cardJson(JsonObject c) {
        boolean cash = "cash".equals(s(c, "kind"));
        return o("card_sn", s(c, "card_sn"), "desc", s(c, "desc"), cash ? "cc_amount" : "cv_amount", f(c, "amount"),
                "lowest_amount", f(c, "lowest_amount"), "start_time", l(c, "start_time"), "end_time", l(c, "end_time"));
    }

    static JsonObject card(String cardSn) {
        for (JsonObject c : cards) {
            if (s(c, "card_sn").equals(cardSn)) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- orders

    static JsonObject orderOrErr(JsonObject u, String orderSn) throws Err {
        for (JsonObject order : orders) {
            if (s(order, "order_sn").equals(orderSn) && s(order, "user_id").equals(s(u, "user_id"))
                    && !b(order, "deleted")) {
                return order;
            }
        }
        throw new Err(1004, "订单不存在");
    }

    static void setStatus(JsonObject order, int status) {
        order.addProperty("status_type", status);
        order.addProperty("order_status", status);
        order.addProperty("status", STATUS[status]);
    }

    static void markPaid(String orderSn) {
        for (JsonObject order : orders) {
            if (s(order, "order_sn").equals(orderSn) && i(order, "status_type") == 1) {
                if (i(order, "type") == 2 && !b(order, "is_deposit_pay")) {
                    order.addProperty("is_deposit_pay", true);
                    order.addProperty("pay_status", 1);
                    return;
                }
                order.addProperty("is_remaining_balace_pay", i(order, "type") == 2);
                order.addProperty("pay_status", 2);
                setStatus(order, 2);
                for (JsonObject line : objs(order, "order_goods_list")) {
                    line.addProperty("return_type", 2);
                }
            }
        }
    }

    static void markShipped(String orderSn) {
        for (JsonObject order : orders) {
            if (s(order, "order_sn").equals(orderSn) && i(order, "status_type") == 2) {
                setStatus(order, 3);
                order.addProperty("shipping_time", now());
                for (JsonObject line : objs(order, "order_goods_list")) {
                    if (!b(line, "is_returned")) {
                        line.addProperty("return_type", 1);
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- game and pages

    /** The marked areas of the game level named in an image path ("game/level2-test.png"). */
    static List<int[]> gameAreas(String path) {
        List<int[]> out = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("level(\\d+)").matcher(path);
        List<JsonObject> levels = objs(seed.getAsJsonObject("game"), "levels");
        if (m.find() && Integer.parseInt(m.group(1)) <= levels.size()) {
            for (JsonElement a : levels.get(Integer.parseInt(m.group(1)) - 1).getAsJsonArray("areas")) {
                JsonArray v = a.getAsJsonArray();
                out.add(new int[] {v.get(0).getAsInt(), v.get(1).getAsInt(), v.get(2).getAsInt(), v.get(3).getAsInt()});
            }
        }
        return out;
    }

    /** The web pages the data links to: goods details, articles, the rank page and static pages. */
    static synchronized String page(String name) {
        String title;
        String body;
        if (name.startsWith("goods/")) {
            JsonObject g = goods.get(name.substring(6).replace(".html", ""));
            if (g == null) {
                return null;
            }
            title = s(g, "goods_name");
            body = "<p>" + s(g, "series_name") + " · " + s(g, "material_name") + "</p><img src=\""
                    + goodsImg(g, firstColor(g), "-1") + "\" width=\"100%\"/>";
        } else if (name.startsWith("article/")) {
            JsonObject a = null;
            for (JsonObject x : articles) {
                a = name.equals("article/" + s(x, "article_id") + ".html") ? x : a;
            }
            if (a == null) {
                return null;
            }
            title = s(a, "title");
            body = s(a, "content");
        } else if (name.equals("rank.html")) {
            title = "会员等级";
            body = "<p>普通会员:0积分; VIP1:1000积分; VIP2:3000积分; VIP3:6000积分。</p>";
        } else if (name.equals("event.html")) {
            title = "冬季新品发布";
            body = "<p>冬季新品全场满300减30。</p>";
        } else if (name.equals("agreement.html")) {
            title = "用户协议";
            body = "<p>注册即表示您同意遵守本店的服务条款和隐私政策。</p>";
        } else if (name.equals("declare.html")) {
            title = "线下分销说明";
            body = "<p>门店扫码下单的订单按佣金比例结算，每月结算一次。</p>";
        } else if (name.startsWith("share/")) {
            title = "晒搭配";
            body = "<p>" + name + "</p>";
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }
}
