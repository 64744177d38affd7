/*
 * Stand-in for the fashion shop's server (api.fashion-shop.example), which can't be had:
 * users and sessions, home, catalogue, favourites, addresses, feedback and distribution figures.
 */
package shopserver;

import static shopserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The shop's own API paths, except cart, orders and payment (OrderApi).
 */
final class ShopApi {

    private ShopApi() {
    }

    static void register(Map<String, ShopServer.Handler> r) {
        r.put("User/Login", ShopApi::login);
        r.put("Register/sendVerify", q -> {
            String phone = q.need("phone");
            if (userByPhone(phone) != null) {
                throw new Err(1005, "该手机号已注册");
            }
            return o("sid", ticket("register", phone, q.need("password"), null));
        });
        r.put("Register/checkVerify", q -> {
            JsonObject t = checkTicket(q, "register");
            if (userByPhone(s(t, "phone")) != null) {
                throw new Err(1005, "该手机号已注册");
            }
            JsonObject u = newUser(s(t, "phone"));
            u.addProperty("phone", s(t, "phone"));
            u.addProperty("password", s(t, "password"));
            tickets.remove(q.s("sid"));
            return userJson(u, true);
        });
        r.put("Register/sendVerifyAgain", q -> {
            if (!tickets.containsKey(q.s("sid"))) {
                throw new Err(1004, "验证码已失效，请重新获取");
            }
            return new JsonObject();
        });
        r.put("User/findSendVerify", q -> {
            JsonObject u = userByPhone(q.need("phone"));
            if (u == null) {
                throw new Err(1004, "该手机号未注册");
            }
            return o("sid", ticket("reset", q.need("phone"), "", s(u, "user_id")));
        });
        r.put("User/findCheckVerify", q -> {
            checkTicket(q, "reset").addProperty("verified", true);
            return new JsonObject();
        });
        r.put("User/resetPassword", q -> {
            JsonObject t = tickets.get(q.s("sid"));
            if (t == null || !"reset".equals(s(t, "kind")) || !b(t, "verified")) {
                throw new Err(1005, "请先验证手机号");
            }
            JsonObject u = users.get(s(t, "user_id"));
            u.addProperty("password", q.need("password"));
            tickets.remove(q.s("sid"));
            return userJson(u, true);
        });
        r.put("Login/qq", q -> thirdParty("qq_openid", q.has("openid") ? q.s("openid") : q.s("access_token"), "QQ用户"));
        r.put("Login/taobao", q -> thirdParty("taobao_uid", q.has("user_id") ? q.s("user_id") : q.s("access_token"),
                q.has("user_nick") ? q.s("user_nick") : "淘宝用户"));
        r.put("Login/weixin", q -> thirdParty("wx_openid", q.has("openid") ? q.s("openid") : q.s("access_token"), "微信用户"));
        r.put("Login/getWXAccessToken", q -> o("access_token", "wx-" + q.need("code"), "openid", "wx-openid-" + q.need("code")));
        r.put("User/getInfo", q -> {
            JsonObject j = userJson(q.user(), false);
            j.add("user_info", j.deepCopy());
            return j;
        });
        r.put("User/updateInfo", q -> {
            JsonObject u = q.user();
            for (String[] k : new String[][] {{"nickname", "user_name"}, {"email", "email"}, {"birthday", "birthday"}}) {
                if (q.p.containsKey(k[0])) {
                    u.addProperty(k[1], q.s(k[0]));
                }
            }
            return userJson(u, false);
        });
        r.put("User/changePwd", q -> {
            JsonObject u = q.user();
            if (!s(u, "password").equals(q.s("oldpwd"))) {
                throw new Err(1005, "原密码错误");
            }
            u.addProperty("password", q.need("newpwd"));
            return new JsonObject();
        });
        r.put("User/bindSendVerify", q -> {
            JsonObject u = q.user();
            return o("ticket", ticket("bind", q.need("phone"), "", s(u, "user_id")));
        });
        r.put("User/bindCheckVerify", q -> {
            JsonObject t = userTicket(q, "bind");
            JsonObject u = q.user();
            u.addProperty("bind_number", s(t, "phone"));
            u.addProperty("is_bind", true);
            return new JsonObject();
        });
        r.put("User/cancelBindSendVerify", q -> {
            JsonObject u = q.user();
            if (!b(u, "is_bind")) {
                throw new Err(1005, "尚未绑定手机");
            }
            return o("ticket", ticket("unbind", s(u, "bind_number"), "", s(u, "user_id")));
        });
        r.put("User/cancelBindCheckVerify", q -> {
            userTicket(q, "unbind");
            JsonObject u = q.user();
            u.addProperty("bind_number", "");
            u.addProperty("is_bind", false);
            return new JsonObject();
        });
        r.put("Avatar/upload", q -> {
            JsonObject u = q.user();
            byte[] file = q.files.get("avatar");
            if (file == null || file.length == 0) {
                throw new Err(1003, "请选择头像");
            }
            String url = upload("avatar", file);
            u.addProperty("user_avatar", url);
            return o("avatar_url", url);
        });
        r.put("Home/index", ShopApi::home);
        r.put("Home/statistics", q -> {
            JsonObject u = q.userOrNull();
            int unread = 0;
            for (JsonObject m : messages) {
                unread += u != null && s(m, "to_user").equals(s(u, "user_id")) && !b(m, "is_read") ? 1 : 0;
            }
            JsonObject counts = CommunityApi.counts(q.s("city"));
            counts.addProperty("cart", u == null ? 0 : cartCount(s(u, "user_id")));
            counts.addProperty("sys_msg", unread);
            counts.addProperty("nearby_msg", 0);
            counts.addProperty("yinyuehui_unread_message", unread);
            return counts;
        });
        r.put("Feedback/sendFeedback", q -> {
            feedback.add(o("user_id", s(q.userOrNull(), "user_id"), "content", q.need("content"), "contact", q.s("contact"),
                    "time", now()));
            return new JsonObject();
        });
        // Push binding and unbinding are empty here and always answer with an empty object, so no
        // device is tied to a user and no push ever reaches one.
        r.put("PushBind/bindUser", q -> new JsonObject());
        r.put("PushBind/cancelBind", q -> new JsonObject());

        r.put("Product/category", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : objs(seed, "categories")) {
                JsonArray subs = new JsonArray();
                for (JsonObject sub : objs(c, "sub_cat")) {
                    subs.add(category(sub, i(c, "cat_id")));
                }
                JsonObject top = category(c, 0);
                top.add("sub_cat", subs);
                list.add(top);
            }
            return o("category_list", list);
        });
        r.put("Product/getList", ShopApi::productList);
        r.put("Product/detail", q -> detail(goodsOrErr(q.need("goods_sn")), q.userOrNull()));
        r.put("Product/getNewGoodsCagetory", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : objs(seed, "new_goods_categories")) {
                list.add(o("cat_id", l(c, "cat_id"), "name", s(c, "name"), "cat_name", s(c, "name"),
                        "img_url", IMG + "new/" + l(c, "cat_id") + ".png", "sub_cat", new JsonArray()));
            }
            return o("category", list);
        });
        r.put("Product/getNewGoods", q -> {
            JsonObject u = q.userOrNull();
            JsonArray list = new JsonArray();
            for (JsonObject c : objs(seed, "new_goods_categories")) {
                if (q.s("cat_id").equals(s(c, "cat_id"))) {
                    for (JsonElement sn : c.getAsJsonArray("goods")) {
                        JsonObject g = goods.get(sn.getAsString());
                        JsonObject j = goodsBase(g, u);
                        j.add("img_list", imgList(g));
                        list.add(j);
                    }
                }
            }
            return o("product_list", list);
        });
        r.put("Product/getHotGoods", q -> {
            JsonObject u = q.userOrNull();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : sorted(new ArrayList<>(goods.values()), 1)) {
                JsonObject j = goodsBase(g, u);
                String color = firstColor(g);
                j.addProperty("img_url", goodsImg(g, color, ""));
                j.addProperty("color_code", color);
                j.addProperty("vip_price", f(g, "vip_price"));
                j.addProperty("discount", Math.round(f(g, "shop_price") * 100 / f(g, "market_price")) / 10.0 + "折");
                j.addProperty("sales_number", i(g, "sales_number"));
                j.addProperty("collect_total", String.valueOf(collectTotal(g)));
                j.addProperty("is_vip", u != null && i(u, "user_rank") > 1);
                j.addProperty("is_new", b(g, "is_new"));
                list.add(j);
            }
            return o("product_list", q.page(list));
        });
        r.put("Product/searchKeyThinking", q -> {
            JsonArray words = new JsonArray();
            for (JsonObject g : goods.values()) {
                if (!q.s("keyword").isEmpty() && s(g, "goods_name").contains(q.s("keyword"))) {
                    words.add(s(g, "goods_name"));
                }
            }
            return o("keyword_list", words, "keywords", words, "list", words);
        });
        r.put("Product/getGoodsComment", q -> {
            goodsOrErr(q.need("goods_sn"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : goodsComments) {
                if (s(c, "goods_sn").equals(q.s("goods_sn"))) {
                    list.add(c);
                }
            }
            return o("comment_list", q.page(list));
        });
        r.put("Product/collect", q -> {
            JsonObject u = q.user();
            JsonObject g = goodsOrErr(q.need("goods_sn"));
            JsonObject fav = favourite(s(u, "user_id"), s(g, "goods_sn"));
            if (fav != null) {
                favourites.remove(fav);
                return o("collect_total", collectTotal(g));
            }
            fav = o("collect_id", id(), "user_id", s(u, "user_id"), "goods_sn", s(g, "goods_sn"), "time", now());
            favourites.add(0, fav);
            return o("collect_id", i(fav, "collect_id"), "collect_total", collectTotal(g));
        });
        r.put("User/favorite", q -> {
            JsonObject u = q.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject fav : favourites) {
                if (s(fav, "user_id").equals(s(u, "user_id"))) {
                    JsonObject g = goods.get(s(fav, "goods_sn"));
                    String color = firstColor(g);
                    list.add(o("collect_id", l(fav, "collect_id"), "goods_sn", s(g, "goods_sn"),
                            "goods_img", goodsImg(g, color, "-s"), "color_code", color, "shop_price", f(g, "shop_price"),
                            "available_number", firstSku(g).stock,
                            "add_time", date(l(fav, "time"))));
                }
            }
            JsonArray page = q.page(list);
            return o("collect_list", page, "goods_list", page);
        });

        r.put("Address/getList", q -> {
            JsonObject u = q.user();
            JsonArray list = new JsonArray();
            for (JsonObject a : addresses) {
                if (s(a, "user_id").equals(s(u, "user_id"))) {
                    JsonObject j = a.deepCopy();
                    j.remove("user_id");
                    list.add(j);
                }
            }
            return o("address_list", list);
        });
        r.put("Address/add", q -> {
            JsonObject u = q.user();
            JsonObject a = o("address_id", String.valueOf(id()), "user_id", s(u, "user_id"));
            fillAddress(a, q);
            a.addProperty("is_default", ownAddresses(u).isEmpty());
            addresses.add(a);
            return o("address_id", Integer.parseInt(s(a, "address_id")));
        });
        r.put("Address/update", q -> {
            fillAddress(address(q), q);
            return new JsonObject();
        });
        r.put("Address/setDefault", q -> {
            JsonObject a = address(q);
            for (JsonObject other : ownAddresses(q.user())) {
                other.addProperty("is_default", other == a);
            }
            return new JsonObject();
        });
        r.put("Address/delete", q -> {
            JsonObject a = address(q);
            addresses.remove(a);
            List<JsonObject> rest = ownAddresses(q.user());
            if (b(a, "is_default") && !rest.isEmpty()) {
                rest.get(0).addProperty("is_default", true);
            }
            return new JsonObject();
        });

        r.put("Distribution/settle", q -> {
            distributor(q, "is_distribution_user", "is_distribution_store_user");
            JsonObject j = pick(seed.getAsJsonObject("distribution"), "total_commission", "total_turnover",
                    "month_order_number", "month_turnover", "month_pending_settlement", "commission_rate");
            j.addProperty("off_line_declare", PAGE + "declare.html");
            return j;
        });
        r.put("Distribution/orderList", q -> o("order_list", q.page(distributionList(q, "is_distribution_user",
                "is_distribution_store_user"))));
        r.put("Distribution/recordList", q -> o("record_list", q.page(distributionList(q, "is_distribution_user"))));
        r.put("Distribution/offLinePlatformOrderList",
                q -> o("order_list", q.page(distributionList(q, "is_distribution_store_user"))));
        r.put("Distribution/offLineSaleList", q -> o("sale_list", q.page(distributionList(q, "is_distribution_store_user"))));
        r.put("Distribution/orderDetail", q -> distributionDetail(q, "is_distribution_user"));
        r.put("Distribution/offLineOrderDetail", q -> distributionDetail(q, "is_distribution_store_user"));
    }

    // ---------------------------------------------------------------- users

    private static JsonObject login(Store.Req q) throws Err {
        // The app's automatic re-login after error 1001 names the account "account", and stores
        // any 2xx answer as the user: a wrong password there gets status 401, not a 2xx error reply.
        String name = q.p.containsKey("account") ? q.s("account").trim() : q.need("username");
        JsonObject u = userByPhone(name);
        if (u == null) {
            for (JsonObject x : users.values()) {
                u = name.equals(s(x, "user_name")) && !s(x, "password").isEmpty() ? x : u;
            }
        }
        if (u == null || !s(u, "password").equals(q.s("password"))) {
            throw new Err(1005, "账号或密码错误", q.p.containsKey("account") ? 401 : 200);
        }
        return userJson(u, true);
    }

    /**
     * Sign-in through QQ, Taobao or WeChat: the account tied to the given id (the token when the
     * app has no id), made on first use. The token is not checked with the provider.
     */
    private static JsonObject thirdParty(String key, String id, String name) throws Err {
        if (id.isEmpty() || "null".equals(id)) {
            throw new Err(1003, "授权失败");
        }
        for (JsonObject u : users.values()) {
            if (id.equals(s(u, key))) {
                return userJson(u, true);
            }
        }
        JsonObject u = newUser(name);
        u.addProperty(key, id);
        u.addProperty("is_union", true);
        return userJson(u, true);
    }

    private static String ticket(String kind, String phone, String password, String userId) {
        String sid = "t" + id() + Long.toHexString(System.nanoTime());
        tickets.put(sid, o("kind", kind, "phone", phone, "password", password, "user_id", userId == null ? "" : userId,
                "code", CODE, "verified", false));
        return sid;
    }

    private static JsonObject checkTicket(Store.Req q, String kind) throws Err {
        JsonObject t = tickets.get(q.s("sid"));
        if (t == null || !kind.equals(s(t, "kind"))) {
            throw new Err(1004, "验证码已失效，请重新获取");
        }
        if (!s(t, "code").equals(q.s("verify").trim())) {
            throw new Err(1005, "验证码错误");
        }
        return t;
    }

    /** The latest bind or unbind ticket of the session's user, checked against the code sent. */
    private static JsonObject userTicket(Store.Req q, String kind) throws Err {
        String userId = s(q.user(), "user_id");
        for (Map.Entry<String, JsonObject> e : tickets.entrySet()) {
            JsonObject t = e.getValue();
            if (kind.equals(s(t, "kind")) && userId.equals(s(t, "user_id"))) {
                if (!CODE.equals(q.s("verify").trim())) {
                    throw new Err(1005, "验证码错误");
                }
                tickets.remove(e.getKey());
                return t;
            }
        }
        throw new Err(1004, "请先获取验证码");
    }

    static String upload(String kind, byte[] bytes) {
        String path = "/img/upload/" + kind + id() + ".jpg";
        uploads.put(path, bytes);
        return "http://img.fashion-shop.example" + path;
    }

    // ---------------------------------------------------------------- home and catalogue

    private static JsonObject home(Store.Req q) {
        JsonObject h = seed.getAsJsonObject("home");
        JsonArray slides = new JsonArray();
        int n = 0;
        for (JsonObject sl : objs(h, "slides")) {
            slides.add(o("type", i(sl, "type"), "img_url", IMG + "home/slide" + (++n) + ".png",
                    "html_url", sl.has("html_url") ? PAGE + s(sl, "html_url").replace("page/", "") : "",
                    "cate_id", l(sl, "cate_id"), "cate_name", s(sl, "cate_name")));
        }
        JsonArray tiles = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("tiles")) {
            JsonArray t = e.getAsJsonArray();
            String img = IMG + "home/cat" + t.get(0).getAsInt() + ".png";
            tiles.add(o("title", t.get(1).getAsString(), "category_id", t.get(0).getAsInt(), "android_img", img, "ios_img", img));
        }
        JsonArray items = new JsonArray();
        n = 0;
        for (JsonElement e : h.getAsJsonArray("items")) {
            String img = IMG + "home/item" + (++n) + ".png";
            items.add(o("title", e.getAsString(), "android_img", img, "ios_img", img));
        }
        JsonObject u = q.userOrNull();
        JsonObject zhaocha = o("is_pass", u != null && b(u, "is_pass"), "version", i(seed.getAsJsonObject("game"), "version"));
        for (String k : new String[] {"image_fail", "image_pass", "pass_bg_image", "unpass_bg_image", "first_bg_image",
                "rules_image"}) {
            zhaocha.addProperty(k, IMG + "game/" + k + ".png");
        }
        JsonObject j = CommunityApi.counts(q.s("city"));
        j.add("slide_list", slides);
        j.add("category_list", tiles);
        j.add("item_list", items);
        j.add("new_category", o("img_url", IMG + "home/new.png", "html_url", PAGE + "event.html",
                "pr_name", s(h, "new_category")));
        j.add("game", o("zhaocha", zhaocha));
        j.addProperty("seckill_goods_sn", s(h, "seckill_goods_sn"));
        return j;
    }

    private static JsonObject category(JsonObject c, int parent) {
        String img = IMG + "category/" + i(c, "cat_id") + ".png";
        return o("cat_id", l(c, "cat_id"), "parent_id", parent, "cat_name", s(c, "cat_name"), "name", s(c, "cat_name"),
                "cat_phone_img", img, "img_url", img, "sub_cat", new JsonArray());
    }

    /** Goods sorted by the app's order codes: 1/2 sales, 3/4 price, 5/6 date (desc first). */
    static List<JsonObject> sorted(List<JsonObject> list, int order) {
        String key = order <= 2 ? "sales_number" : order <= 4 ? "shop_price" : "added";
        Comparator<JsonObject> c = Comparator.comparingDouble(g -> f(g, key));
        list.sort(order == 1 || order == 3 || order == 6 ? c.reversed() : c);
        return list;
    }

    private static JsonObject productList(Store.Req q) {
        JsonObject u = q.userOrNull();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            boolean match;
            if (q.p.containsKey("keyword")) {
                String kw = "null".equals(q.s("keyword")) ? "" : q.s("keyword").trim();
                match = s(g, "goods_name").contains(kw) || s(g, "goods_sn").equalsIgnoreCase(kw);
            } else if (q.has("pr_id")) {
                match = false;
                for (JsonObject pr : objs(seed, "promotions")) {
                    match |= q.s("pr_id").equals(s(pr, "pr_id")) && pr.getAsJsonArray("goods").toString()
                            .contains("\"" + s(g, "goods_sn") + "\"");
                }
            } else if (q.has("cat_id")) {
                match = q.s("cat_id").equals(s(g, "cat_id")) || q.s("cat_id").equals(String.valueOf(parentOf(i(g, "cat_id"))));
            } else {
                match = true;
            }
            if (match) {
                list.add(g);
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : sorted(list, q.i("order", 1))) {
            items.add(goodsItem(g, q.p.containsKey("keyword") ? null : u));
        }
        return o("product_list", q.page(items));
    }

    private static int parentOf(int catId) {
        for (JsonObject c : objs(seed, "categories")) {
            for (JsonObject sub : objs(c, "sub_cat")) {
                if (i(sub, "cat_id") == catId) {
                    return i(c, "cat_id");
                }
            }
        }
        return -1;
    }

    /** Product/detail: the goods with its colours, sizes, stock per SKU and promotions. */
    static JsonObject detail(JsonObject g, JsonObject u) {
        String sn = s(g, "goods_sn");
        JsonObject j = goodsBase(g, u);
        j.addProperty("goods_name", s(g, "goods_name"));
        j.addProperty("series_name", s(g, "series_name"));
        j.addProperty("material_name", s(g, "material_name"));
        j.addProperty("detail_url", PAGE + "goods/" + sn + ".html");
        j.addProperty("share_url", PAGE + "goods/" + sn + ".html");
        j.addProperty("type", i(g, "type"));
        j.addProperty("vip_price", f(g, "vip_price"));
        j.addProperty("is_vip", u != null && i(u, "user_rank") > 1);
        j.addProperty("vip_rank", "VIP");
        j.addProperty("sales_number", i(g, "sales_number"));
        j.addProperty("integral", (int) f(g, "shop_price"));
        int comments = 0;
        for (JsonObject c : goodsComments) {
            comments += sn.equals(s(c, "goods_sn")) ? 1 : 0;
        }
        j.addProperty("comment_total", comments);
        JsonObject pre = g.getAsJsonObject("presell");
        if (pre != null) {
            JsonArray w = pre.getAsJsonArray("window");
            j.addProperty("deposit", f(pre, "deposit"));
            j.addProperty("balance", f(pre, "balance"));
            j.addProperty("presell_start_timestamp", started + w.get(0).getAsLong() * 86400);
            j.addProperty("presell_end_timestamp", started + w.get(1).getAsLong() * 86400);
            j.addProperty("balance_start_timestamp", started + w.get(2).getAsLong() * 86400);
            j.addProperty("balance_end_timestamp", started + w.get(3).getAsLong() * 86400);
        }
        JsonArray promos = new JsonArray();
        for (JsonObject pr : objs(seed, "promotions")) {
            if (pr.getAsJsonArray("goods").toString().contains("\"" + sn + "\"")) {
                promos.add(o("pr_id", i(pr, "pr_id"), "pr_name", s(pr, "pr_name"), "pr_type", i(pr, "pr_type")));
            }
        }
        j.add("promo_info", promos);
        JsonArray inventory = new JsonArray();
        for (Sku k : skus.values()) {
            if (k.g == g) {
                inventory.add(o("sku_sn", k.sn, "color_code", k.color, "size_code", k.size, "available_number", k.stock));
            }
        }
        j.add("inventory_info", inventory);
        JsonArray colors = new JsonArray();
        int pos = 0;
        for (JsonElement c : g.getAsJsonArray("colors")) {
            String code = c.getAsJsonArray().get(0).getAsString();
            JsonArray gallery = new JsonArray();
            for (int k = 1; k <= 2; k++) {
                gallery.add(o("img_url", goodsImg(g, code, "-" + k), "origin", goodsImg(g, code, "-" + k)));
            }
            colors.add(o("color_code", code, "color_name", c.getAsJsonArray().get(1).getAsString(), "gallery", gallery,
                    "position", pos++));
        }
        j.add("goods_color", colors);
        JsonArray sizes = new JsonArray();
        JsonArray table = new JsonArray();
        table.add(GSON.toJsonTree(new String[] {"尺码", "胸围(cm)", "衣长(cm)"}));
        int row = 0;
        for (JsonElement size : g.getAsJsonArray("sizes")) {
            sizes.add(o("size_code", size.getAsString(), "size_name", size.getAsString()));
            table.add(GSON.toJsonTree(new String[] {size.getAsString(), String.valueOf(84 + 4 * row),
                    String.valueOf(62 + 2 * row++)}));
        }
        j.add("goods_size", sizes);
        j.add("size_table", table);
        return j;
    }

    // ---------------------------------------------------------------- addresses

    private static List<JsonObject> ownAddresses(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : addresses) {
            if (s(a, "user_id").equals(s(u, "user_id"))) {
                list.add(a);
            }
        }
        return list;
    }

    private static JsonObject address(Store.Req q) throws Err {
        for (JsonObject a : ownAddresses(q.user())) {
            if (s(a, "address_id").equals(q.s("address_id"))) {
                return a;
            }
        }
        throw new Err(1004, "地址不存在");
    }

    private static void fillAddress(JsonObject a, Store.Req q) throws Err {
        String phone = q.need("mobile");
        if (!phone.matches("1\\d{10}")) {
            throw new Err(1005, "请填写正确的手机号码");
        }
        a.addProperty("consignee", q.need("consignee"));
        a.addProperty("phone", phone);
        a.addProperty("tel", "");
        a.addProperty("address", q.need("address"));
        for (String k : new String[] {"province", "city", "district"}) {
            int id = q.i(k, 0);
            a.addProperty(k, String.valueOf(id));
            a.addProperty(k + "_name", regions.getOrDefault(id, ""));
        }
        a.addProperty("zipcode", q.s("zipcode"));
        a.addProperty("support_cod", true);
    }

    /** The full text of an address as orders show it. */
    static String addressText(JsonObject a) {
        return s(a, "province_name") + s(a, "city_name") + s(a, "district_name") + s(a, "address");
    }

    static JsonObject addressOrErr(JsonObject u, String id) throws Err {
        for (JsonObject a : ownAddresses(u)) {
            if (s(a, "address_id").equals(id)) {
                return a;
            }
        }
        throw new Err(1004, "请选择收货地址");
    }

    // ---------------------------------------------------------------- distribution

    private static JsonObject distributor(Store.Req q, String... flags) throws Err {
        JsonObject u = q.user();
        for (String flag : flags) {
            if (b(u, flag)) {
                return u;
            }
        }
        throw new Err(1005, "您还不是分销用户");
    }

    private static List<JsonObject> distributionList(Store.Req q, String... flags) throws Err {
        distributor(q, flags);
        List<JsonObject> list = new ArrayList<>();
        int n = 0;
        for (JsonObject d : objs(seed.getAsJsonObject("distribution"), "orders")) {
            long t = started - l(d, "days") * 86400;
            list.add(o("timestamp", t, "order_from", s(d, "order_from"), "order_sn", s(d, "order_sn"),
                    "goods_sn", s(d, "goods_sn"), "goods_nums", i(d, "goods_nums"), "order_amount", f(d, "order_amount"),
                    "time_desc", ago(t), "date", date(t).substring(0, 10), "goods_count_id", ++n));
        }
        return list;
    }

    private static JsonObject distributionDetail(Store.Req q, String flag) throws Err {
        distributor(q, flag);
        JsonObject dist = seed.getAsJsonObject("distribution");
        for (JsonObject d : objs(dist, "orders")) {
            if (s(d, "order_sn").equals(q.s("order_sn"))) {
                JsonObject g = goods.get(s(d, "goods_sn"));
                long t = started - l(d, "days") * 86400;
                JsonArray lines = new JsonArray();
                lines.add(o("goods_sn", s(g, "goods_sn"), "goods_number", i(d, "goods_nums"), "goods_price", f(g, "shop_price"),
                        "color_code", firstColor(g), "img_url", goodsImg(g, firstColor(g), "-s"), "is_returned", false,
                        "return_desc", "", "return_description", ""));
                // The buyer's name, the delivery address, the order status and the pay status are
                // fixed values in this stub, the same for every distribution order, not taken from
                // any stored order.
                return o("order_sn", s(d, "order_sn"), "add_time", t, "user_name", "阿悦", "address", "广东广州天河区天河路1号",
                        "order_status", 5, "pay_status", 2, "order_amount", f(d, "order_amount"), "plat_form", s(d, "order_from"),
                        "pay_time", date(t), "return_type", "无", "return_total_fee", 0, "total_fee", f(d, "order_amount"),
                        "commission", s(d, "commission"), "commission_rate", Math.round(f(dist, "commission_rate") * 100) + "%",
                        "is_settlement", l(d, "days") > 20, "goods_list", lines);
            }
        }
        throw new Err(1004, "订单不存在");
    }
}
