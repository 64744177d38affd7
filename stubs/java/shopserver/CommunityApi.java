/*
 * Stand-in for the fashion shop's server (api.fashion-shop.example), which can't be had:
 * the community part (articles, comments, praises, replies, photos, messages, show-clothes posts,
 * goods reviews, user pages) and the find-the-difference game.
 */
package shopserver;

import static shopserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The community API paths. Comments of every kind (on articles, nearby posts, goods reviews) are
 * one list; the nearby feed shows them all.
 */
final class CommunityApi {

    private static final List<Long> passTimes = new ArrayList<>();
    /** Points an application to become an Inmaner (茵悦家) costs, as the app's dialog says. */
    private static final int APPLY_POINTS = 3000;

    private CommunityApi() {
    }

    /** Builds articles, comments and show-clothes posts from the seed data. */
    static void seed() {
        passTimes.clear();
        for (JsonObject a : objs(seed, "articles")) {
            JsonObject j = a.deepCopy();
            long t = started - i(a, "days") * 86400L;
            String id = s(a, "article_id");
            j.addProperty("img", IMG + "article/" + id + ".png");
            j.addProperty("article_url", PAGE + "article/" + id + ".html");
            j.addProperty("share_url", PAGE + "article/" + id + ".html");
            j.addProperty("date", date(t).substring(0, 10));
            j.addProperty("date_timestamp", t);
            j.add("likes", new JsonArray());
            articles.add(j);
        }
        for (JsonObject c : objs(seed, "article_comments")) {
            JsonObject j = comment(c, "article");
            comments.add(0, j);
            message(s(j, "user_id"), 1, "", l(j, "article_id"), title(j), s(j, "content"), s(j, "answer"), "");
            messages.get(0).addProperty("user_name", "小编");
            messages.get(0).addProperty("user_avatar", IMG + "avatar/editor.png");
        }
        for (JsonObject c : objs(seed, "nearby_comments")) {
            comments.add(0, comment(c, "nearby"));
        }
        for (JsonObject sh : objs(seed, "shares")) {
            JsonObject j = pick(sh, "user_id", "description", "goods", "city", "district", "is_boutique", "answer");
            j.addProperty("share_id", id());
            j.addProperty("timestamp", started - i(sh, "days") * 86400L);
            j.add("photos", seedPhotos("share", i(sh, "photos")));
            j.add("rewards", new JsonArray());
            j.add("comments", new JsonArray());
            shares.add(0, j);
        }
        comments.sort(Comparator.comparingLong((JsonObject c) -> l(c, "timestamp")).reversed());
        shares.sort(Comparator.comparingLong((JsonObject c) -> l(c, "timestamp")).reversed());
    }

    private static JsonObject comment(JsonObject c, String kind) {
        JsonObject j = pick(c, "article_id", "user_id", "content", "city", "district", "address", "latitude", "longitude", "answer");
        j.addProperty("comment_id", id());
        j.addProperty("kind", kind);
        j.addProperty("timestamp", started - i(c, "days") * 86400L - id());
        j.add("photos", seedPhotos("comment", i(c, "photos")));
        j.add("praises", new JsonArray());
        j.add("replies", new JsonArray());
        return j;
    }

    private static JsonArray seedPhotos(String kind, int n) {
        JsonArray a = new JsonArray();
        for (int k = 0; k < n; k++) {
            String url = IMG + kind + "/" + id() + ".png";
            a.add(o("thumb", url, "origin", url));
        }
        return a;
    }

    /** The community counters the home screen shows. */
    static JsonObject counts(String city) {
        int broadcasts = 0;
        for (JsonObject a : articles) {
            broadcasts += i(a, "type") == 2 ? 1 : 0;
        }
        return o("broadcast_num", broadcasts, "nearby_num", nearby(city).size(), "comment_num", comments.size());
    }

    static void register(Map<String, ShopServer.Handler> r) {
        r.put("Articles/articles", q -> {
            JsonObject u = q.userOrNull();
            if (q.has("article_id")) {
                return articleJson(articleOrErr(q.s("article_id")), u);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : articles) {
                if (i(a, "type") == q.i("type", 1)) {
                    list.add(articleJson(a, u));
                }
            }
            list.sort(Comparator.comparing((JsonObject a) -> !b(a, "is_top")).thenComparing(a -> -l(a, "date_timestamp")));
            return o("article_list", q.page(list));
        });
        r.put("Articles/praise", q -> {
            JsonObject u = q.user();
            JsonArray likes = articleOrErr(q.need("article_id")).getAsJsonArray("likes");
            if (!likes.contains(GSON.toJsonTree(s(u, "user_id")))) {
                likes.add(s(u, "user_id"));
            }
            return new JsonObject();
        });
        ShopServer.Handler articleComments = q -> {
            JsonObject a = articleOrErr(q.need("article_id"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : comments) {
                if (s(c, "article_id").equals(s(a, "article_id"))) {
                    list.add(commentJson(c, q.userOrNull()));
                }
            }
            return o("comment_list", q.page(list));
        };
        r.put("Comments", articleComments);
        r.put("Comments/getList", articleComments);
        r.put("Comments/nearby", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : nearby(q.s("city"))) {
                list.add(commentJson(c, q.userOrNull()));
            }
            return o("comment_list", q.page(list));
        });
        r.put("Comments/add", q -> {
            JsonObject u = q.user();
            JsonObject a = articleOrErr(q.need("article_id"));
            JsonObject c = newComment(u, q, "article", q.need("content"), photos(q.s("photo_id")));
            c.addProperty("article_id", i(a, "article_id"));
            boolean first = true;
            for (JsonObject other : comments) {
                first &= !(s(other, "article_id").equals(s(a, "article_id")) && s(other, "user_id").equals(s(u, "user_id")));
            }
            if (first && i(a, "integral") > 0) {
                c.addProperty("integral", i(a, "integral"));
                addPoints(u, i(a, "integral"), "评论《" + s(a, "title") + "》");
            }
            comments.add(0, c);
            return commentJson(c, u);
        });
        r.put("Comments/detail", q -> {
            JsonObject u = q.userOrNull();
            JsonObject c = commentOrErr(q.need("comment_id"));
            for (JsonObject m : messages) {
                if (u != null && s(m, "message_id").equals(q.s("message_id")) && s(m, "to_user").equals(s(u, "user_id"))) {
                    m.addProperty("is_read", true);
                }
            }
            return commentJson(c, u);
        });
        r.put("Comments/praise", q -> {
            JsonObject u = q.user();
            JsonArray praises = commentOrErr(q.need("comment_id")).getAsJsonArray("praises");
            for (JsonElement p : praises) {
                if (s(p.getAsJsonObject(), "user_id").equals(s(u, "user_id"))) {
                    praises.remove(p);
                    return new JsonObject();
                }
            }
            JsonObject p = o("praise_id", id(), "user_id", s(u, "user_id"), "city", q.s("city"), "district", q.s("district"));
            praises.add(p);
            return praiser(p);
        });
        r.put("Comments/delete", q -> {
            JsonObject c = commentOrErr(q.need("comment_id"));
            if (!s(c, "user_id").equals(s(q.user(), "user_id"))) {
                throw new Err(1005, "只能删除自己的评论");
            }
            comments.remove(c);
            return new JsonObject();
        });
        r.put("Replys", q -> reply(q));
        r.put("Replys/add", q -> reply(q));
        r.put("Photos/add", q -> {
            q.user();
            return o("photo_id", photo(q.files.get("photo")));
        });
        r.put("Product/uploadImage", q -> {
            q.user();
            String id = photo(q.files.get("photo"));
            return o("image_id", id, "photo_id", id, "img_url", s(photos.get(id), "origin"));
        });
        r.put("Product/addComment", CommunityApi::review);
        r.put("Users/getActionList", CommunityApi::actions);

        r.put("Messages/getList", q -> {
            JsonObject u = q.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : messages) {
                if (s(m, "to_user").equals(s(u, "user_id"))) {
                    JsonObject j = m.deepCopy();
                    j.addProperty("time_desc", ago(l(m, "timestamp")));
                    list.add(j);
                }
            }
            return o("message_list", q.page(list));
        });
        r.put("Messages/setRead", q -> {
            JsonObject u = q.user();
            for (JsonObject m : messages) {
                if (s(m, "message_id").equals(q.s("message_id")) && s(m, "to_user").equals(s(u, "user_id"))) {
                    m.addProperty("is_read", true);
                    return new JsonObject();
                }
            }
            throw new Err(1004, "消息不存在");
        });

        r.put("Share/getGoodsFirstImg", q -> {
            JsonObject g = goodsOrErr(q.need("goods_sn"));
            String url = goodsImg(g, firstColor(g), "");
            return o("img_id", s(g, "goods_sn"), "origin", url, "thumb", url);
        });
        r.put("Share/publish", q -> {
            JsonObject u = q.user();
            JsonArray pics = photos(q.s("photo_id"));
            if (pics.isEmpty()) {
                throw new Err(1003, "请上传搭配照片");
            }
            JsonArray worn = new JsonArray();
            for (String sn : q.s("img_id").split(",")) {
                if (goods.containsKey(sn.trim())) {
                    worn.add(sn.trim());
                }
            }
            shares.add(0, o("share_id", id(), "user_id", s(u, "user_id"), "description", q.s("description"), "goods", worn,
                    "city", q.s("city"), "district", q.s("district"), "is_boutique", false, "answer", "",
                    "timestamp", now(), "photos", pics, "rewards", new JsonArray(), "comments", new JsonArray()));
            return new JsonObject();
        });
        r.put("Share/getShareList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sh : shares) {
                JsonObject u = users.get(s(sh, "user_id"));
                Date d = new Date(l(sh, "timestamp") * 1000);
                list.add(o("share_id", l(sh, "share_id"), "img_list", sh.getAsJsonArray("photos").get(0),
                        "date_time", new SimpleDateFormat("MM-dd").format(d), "week", new SimpleDateFormat("EEEE",
                                java.util.Locale.CHINA).format(d), "user_name", s(u, "user_name"), "user_avatar", avatar(u),
                        "comment_number", sh.getAsJsonArray("comments").size(), "city", s(sh, "city"),
                        "district", s(sh, "district"), "description", s(sh, "description"),
                        "is_boutique", b(sh, "is_boutique"), "star_number", stars(sh)));
            }
            JsonObject j = o("share_list", q.page(list));
            if (q.i("page_no", 1) <= 1) {
                JsonObject u = q.userOrNull();
                j.addProperty("apply_image", img(s(seed.getAsJsonObject("share_page"), "apply_image")));
                j.addProperty("can_reply_yinyuejia", u != null && !b(u, "is_yinyuejia"));
            }
            return j;
        });
        r.put("Share/getShareDetail", q -> shareDetail(shareOrErr(q.need("share_id")), q.userOrNull()));
        r.put("Share/apply", q -> {
            JsonObject u = q.user();
            if (i(u, "user_integral") < APPLY_POINTS) {
                throw new Err(1005, "积分不足" + APPLY_POINTS + "，不能申请");
            }
            addPoints(u, -APPLY_POINTS, "申请成为茵悦家");
            u.addProperty("is_yinyuejia", true);
            return new JsonObject();
        });
        r.put("Share/getCommentList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : objs(shareOrErr(q.need("share_id")), "comments")) {
                list.add(shareComment(c));
            }
            return o("comment_list", q.page(list));
        });
        r.put("Share/comment", q -> {
            JsonObject u = q.user();
            JsonObject sh = shareOrErr(q.need("share_id"));
            JsonObject c = o("comment_id", id(), "user_id", s(u, "user_id"), "to_user_id", q.s("to_user_id"),
                    "content", q.need("content"), "city", q.s("city"), "district", q.s("district"), "timestamp", now());
            sh.getAsJsonArray("comments").add(c);
            String thumb = s(sh.getAsJsonArray("photos").get(0).getAsJsonObject(), "thumb");
            message(s(sh, "user_id"), 4, s(u, "user_id"), l(sh, "share_id"), s(sh, "description"), "", q.s("content"), thumb);
            if (q.has("to_user_id") && !q.s("to_user_id").equals(s(sh, "user_id"))) {
                message(q.s("to_user_id"), 4, s(u, "user_id"), l(sh, "share_id"), s(sh, "description"), "", q.s("content"), thumb);
            }
            return shareComment(c);
        });
        r.put("Share/deleteComment", q -> {
            JsonObject u = q.user();
            JsonObject sh = shareOrErr(q.need("share_id"));
            for (JsonElement e : sh.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (s(c, "comment_id").equals(q.s("comment_id"))) {
                    if (!s(u, "user_id").equals(s(c, "user_id")) && !s(u, "user_id").equals(s(sh, "user_id"))) {
                        throw new Err(1005, "只能删除自己的评论");
                    }
                    sh.getAsJsonArray("comments").remove(e);
                    return new JsonObject();
                }
            }
            throw new Err(1004, "评论不存在");
        });
        r.put("Share/getRewardList", q -> {
            JsonObject sh = shareOrErr(q.need("share_id"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rw : objs(sh, "rewards")) {
                JsonObject j = author(s(rw, "user_id"), "city", s(rw, "city"), "district", s(rw, "district"));
                j.addProperty("share_id", l(sh, "share_id"));
                list.add(j);
            }
            return o("reward_list", q.page(list));
        });
        r.put("Share/reward", q -> {
            JsonObject u = q.user();
            JsonObject sh = shareOrErr(q.need("share_id"));
            for (JsonObject rw : objs(sh, "rewards")) {
                if (s(rw, "user_id").equals(s(u, "user_id"))) {
                    throw new Err(1005, "已经打赏过了");
                }
            }
            sh.getAsJsonArray("rewards").add(o("user_id", s(u, "user_id"), "city", q.s("city"), "district", q.s("district")));
            return o("star_number", stars(sh));
        });

        r.put("Zhaocha/getData", q -> {
            JsonObject u = q.userOrNull();
            JsonObject game = seed.getAsJsonObject("game");
            JsonObject j = pick(game, "version", "life_nums", "prop_zoom_nums", "prop_time_nums", "prop_time_addtimes",
                    "error_click_time", "error_click_time_increase", "right_click_time", "rules");
            j.addProperty("is_play", u != null && b(u, "is_play"));
            j.addProperty("is_pass", u != null && b(u, "is_pass"));
            j.addProperty("rules_image", IMG + "game/rules_image.png");
            j.addProperty("play_level", 1);
            j.addProperty("play_life", 0);
            j.addProperty("play_time", 0);
            j.addProperty("play_prop_time", 0);
            j.addProperty("play_prop_zoom", 0);
            j.addProperty("play_error", 0);
            JsonArray levels = new JsonArray();
            int n = 0;
            for (JsonObject level : objs(game, "levels")) {
                n++;
                JsonArray areas = new JsonArray();
                for (JsonElement e : level.getAsJsonArray("areas")) {
                    JsonArray a = e.getAsJsonArray();
                    areas.add(o("originX", a.get(0), "originY", a.get(1), "endX", a.get(2), "endY", a.get(3), "is_select", false));
                }
                levels.add(o("image_origin", IMG + "game/level" + n + "-origin.png", "image_test", IMG + "game/level" + n + "-test.png",
                        "default_time", i(level, "default_time"), "total_time", i(level, "total_time"), "areas", areas));
            }
            j.add("game_datas", levels);
            if (u != null) {
                u.addProperty("is_play", true);
            }
            return j;
        });
        r.put("Zhaocha/pass", q -> {
            JsonObject u = q.user();
            long time = Math.max(0, q.i("time", 0));
            boolean first = !b(u, "is_pass");
            int points = first ? i(seed.getAsJsonObject("game"), "integral") : 0;
            if (first) {
                u.addProperty("is_pass", true);
                addPoints(u, points, "找茬游戏通关奖励");
            }
            int slower = 0;
            for (long t : passTimes) {
                slower += t >= time ? 1 : 0;
            }
            int percent = passTimes.isEmpty() ? 100 : slower * 100 / passTimes.size();
            passTimes.add(time);
            return o("is_first_pass", first, "integral", points, "percent", percent + "%");
        });
    }

    // ---------------------------------------------------------------- articles and comments

    private static JsonObject articleOrErr(String id) throws Err {
        for (JsonObject a : articles) {
            if (s(a, "article_id").equals(id)) {
                return a;
            }
        }
        throw new Err(1004, "文章不存在");
    }

    private static JsonObject articleJson(JsonObject a, JsonObject u) {
        JsonObject j = pick(a, "article_id", "title", "summary", "img", "article_url", "date", "date_timestamp", "is_top",
                "is_hot", "is_gone", "integral", "share_url");
        JsonArray likes = a.getAsJsonArray("likes");
        int n = 0;
        for (JsonObject c : comments) {
            n += s(c, "article_id").equals(s(a, "article_id")) ? 1 : 0;
        }
        j.addProperty("praise_num", i(a, "praise_num") + likes.size());
        j.addProperty("is_praise", u != null && likes.contains(GSON.toJsonTree(s(u, "user_id"))));
        j.addProperty("comment_num", n);
        return j;
    }

    private static JsonObject commentOrErr(String id) throws Err {
        for (JsonObject c : comments) {
            if (s(c, "comment_id").equals(id)) {
                return c;
            }
        }
        throw new Err(1004, "评论不存在");
    }

    /** Comments of a city (all when the city or the comment's city is unknown), newest first. */
    private static List<JsonObject> nearby(String city) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (city.isEmpty() || "null".equals(city) || s(c, "city").isEmpty() || s(c, "city").equals(city)) {
                list.add(c);
            }
        }
        return list;
    }

    private static JsonObject newComment(JsonObject u, Store.Req q, String kind, String content, JsonArray pics) {
        JsonObject c = o("comment_id", id(), "kind", kind, "user_id", s(u, "user_id"), "content", content, "timestamp", now(),
                "photos", pics, "praises", new JsonArray(), "replies", new JsonArray(), "answer", "");
        for (String k : new String[] {"country", "province", "city", "district", "address", "latitude", "longitude"}) {
            if (q.has(k)) {
                c.addProperty(k, q.s(k));
            }
        }
        return c;
    }

    private static JsonObject praiser(JsonObject p) {
        JsonObject j = author(s(p, "user_id"), "city", s(p, "city"), "district", s(p, "district"));
        j.addProperty("praise_id", l(p, "praise_id"));
        return j;
    }

    /** One comment in both shapes the app reads: an article comment and a nearby comment. */
    private static JsonObject commentJson(JsonObject c, JsonObject viewer) {
        JsonObject j = author(s(c, "user_id"));
        j.addProperty("comment_id", l(c, "comment_id"));
        j.addProperty("type", "goods".equals(s(c, "kind")) ? 2 : 1);
        j.addProperty("time_desc", ago(l(c, "timestamp")));
        j.addProperty("timestamp", l(c, "timestamp"));
        j.addProperty("content", s(c, "content"));
        j.addProperty("latitude", f(c, "latitude"));
        j.addProperty("longitude", f(c, "longitude"));
        j.addProperty("address", s(c, "address").isEmpty() ? s(c, "city") + s(c, "district") : s(c, "address"));
        j.addProperty("integral", i(c, "integral"));
        int floor = 1;
        for (JsonObject other : comments) {
            floor += s(other, "article_id").equals(s(c, "article_id")) && l(other, "timestamp") < l(c, "timestamp") ? 1 : 0;
        }
        j.addProperty("floors", floor);
        j.addProperty("answer", s(c, "answer"));
        j.addProperty("is_answer", !s(c, "answer").isEmpty());
        JsonArray praises = new JsonArray();
        JsonArray userPraises = new JsonArray();
        boolean praised = false;
        for (JsonObject p : objs(c, "praises")) {
            praises.add(praiser(p));
            userPraises.add(o("user_id", s(p, "user_id"), "user_name", s(users.get(s(p, "user_id")), "user_name")));
            praised |= viewer != null && s(p, "user_id").equals(s(viewer, "user_id"));
        }
        JsonArray replies = new JsonArray();
        for (JsonObject rp : objs(c, "replies")) {
            replies.add(replyJson(rp));
        }
        int nPraise = praises.size();
        j.addProperty("praise_number", nPraise);
        j.addProperty("praise_num", nPraise);
        j.addProperty("reply_number", replies.size());
        j.addProperty("comment_num", replies.size());
        j.addProperty("is_praise", praised);
        j.add("praise_list", praises);
        j.add("user_praise_list", userPraises);
        j.add("reply_list", replies);
        j.add("img_list", c.getAsJsonArray("photos").deepCopy());
        j.addProperty("article_id", l(c, "article_id"));
        j.addProperty("article_title", title(c));
        j.addProperty("goods_sn", s(c, "goods_sn"));
        return j;
    }

    /** The title of the article a comment belongs to ("" for nearby posts). */
    private static String title(JsonObject c) {
        for (JsonObject a : articles) {
            if (s(a, "article_id").equals(s(c, "article_id"))) {
                return s(a, "title");
            }
        }
        return "";
    }

    private static JsonObject replyJson(JsonObject rp) {
        return o("reply_id", l(rp, "reply_id"), "user_id", s(rp, "user_id"), "user_name", s(users.get(s(rp, "user_id")), "user_name"),
                "to_user_id", s(rp, "to_user_id"), "to_user_name", s(users.get(s(rp, "to_user_id")), "user_name"),
                "content", s(rp, "content"));
    }

    /** Replys and Replys/add: a reply to a comment, or to a user under it; the author is told. */
    private static JsonObject reply(Store.Req q) throws Err {
        JsonObject u = q.user();
        JsonObject c = commentOrErr(q.need("comment_id"));
        String to = q.has("user_id") ? q.s("user_id") : s(c, "user_id");
        JsonObject rp = o("reply_id", id(), "user_id", s(u, "user_id"), "to_user_id", to, "content", q.need("content"),
                "timestamp", now());
        c.getAsJsonArray("replies").add(rp);
        message(to, 3, s(u, "user_id"), l(c, "article_id"), title(c), s(c, "content"), q.s("content"), "");
        if (!to.equals(s(u, "user_id"))) {
            messages.get(0).addProperty("comment_id", l(c, "comment_id"));
        }
        return replyJson(rp);
    }

    private static String photo(byte[] file) throws Err {
        if (file == null || file.length == 0) {
            throw new Err(1003, "请选择图片");
        }
        String id = String.valueOf(id());
        String url = ShopApi.upload("photo", file);
        photos.put(id, o("thumb", url, "origin", url));
        return id;
    }

    private static JsonArray photos(String ids) {
        JsonArray a = new JsonArray();
        for (String id : ids.split(",")) {
            if (photos.containsKey(id.trim())) {
                a.add(photos.get(id.trim()).deepCopy());
            }
        }
        return a;
    }

    /** Product/addComment: the review of an order line; the order completes when every line is reviewed. */
    private static JsonObject review(Store.Req q) throws Err {
        JsonObject u = q.user();
        JsonObject order = orderOrErr(u, q.need("order_sn"));
        JsonObject line = null;
        for (JsonObject l : objs(order, "order_goods_list")) {
            line = s(l, "order_goods_id").equals(q.s("order_goods_id")) ? l : line;
        }
        if (line == null || !b(line, "can_comment")) {
            throw new Err(1005, "该商品不能评价");
        }
        JsonArray pics = photos(q.s("image_id"));
        JsonObject c = newComment(u, q, "goods", q.need("content"), pics);
        c.addProperty("goods_sn", s(line, "goods_sn"));
        comments.add(0, c);
        JsonObject gc = o("goods_sn", s(line, "goods_sn"), "user_id", s(u, "user_id"), "user_name", s(u, "user_name"),
                "is_check", true, "comment_time", date(now()), "comment_timestamp", String.valueOf(now()),
                "content", q.s("content"), "attr", "颜色:" + s(line, "color_name") + " 尺码:" + s(line, "size_name"),
                "is_answer", false, "answer", "", "img_list", pics);
        goodsComments.add(0, gc);
        line.addProperty("can_comment", false);
        line.add("user_comment", gc);
        boolean done = true;
        for (JsonObject l : objs(order, "order_goods_list")) {
            done &= !b(l, "can_comment");
        }
        if (done) {
            setStatus(order, 5);
        }
        return new JsonObject();
    }

    /** Users/getActionList: a user's page (own without user_id) with what they wrote, newest first. */
    private static JsonObject actions(Store.Req q) throws Err {
        JsonObject u = q.has("user_id") ? users.get(q.s("user_id")) : q.user();
        if (u == null) {
            throw new Err(1004, "用户不存在");
        }
        String id = s(u, "user_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (s(c, "user_id").equals(id)) {
                JsonObject a = action("article".equals(s(c, "kind")) ? 1 : 3, l(c, "comment_id"), l(c, "timestamp"),
                        s(c, "content"), c.getAsJsonArray("photos"));
                a.addProperty("reply_article_id", s(c, "article_id"));
                a.addProperty("reply_article_title", title(c));
                list.add(a);
            }
            for (JsonObject rp : objs(c, "replies")) {
                if (s(rp, "user_id").equals(id)) {
                    JsonObject a = action(2, l(c, "comment_id"), l(rp, "timestamp"), s(rp, "content"), new JsonArray());
                    a.addProperty("reply_object", s(users.get(s(rp, "to_user_id")), "user_name"));
                    a.addProperty("reply_content", s(c, "content"));
                    a.addProperty("reply_article_id", s(c, "article_id"));
                    a.addProperty("reply_article_title", title(c));
                    a.addProperty("reply_user_name", s(users.get(s(rp, "to_user_id")), "user_name"));
                    a.addProperty("reply_user_id", s(rp, "to_user_id"));
                    list.add(a);
                }
            }
        }
        boolean sharedToday = false;
        for (JsonObject sh : shares) {
            if (s(sh, "user_id").equals(id)) {
                list.add(action(4, l(sh, "share_id"), l(sh, "timestamp"), s(sh, "description"), sh.getAsJsonArray("photos")));
                sharedToday |= l(sh, "timestamp") / 86400 == now() / 86400;
            }
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> l(a, "timestamp")).reversed());
        JsonObject j = userJson(u, false);
        for (String k : new String[] {"email", "birthday", "bind_number"}) {
            j.remove(k);
        }
        j.addProperty("user_rank_description", s(j, "user_rank_desc"));
        j.addProperty("is_share_today", sharedToday);
        j.add("action_list", q.page(list));
        return j;
    }

    private static JsonObject action(int type, long id, long time, String content, JsonArray pics) {
        return o("type", type, "id", id, "timestamp", time, "time_desc", ago(time),
                "time_of_day", new SimpleDateFormat("HH:mm").format(new Date(time * 1000)), "content", content,
                "img_list", pics.deepCopy(), "reply_object", "", "reply_content", "", "reply_article_id", "",
                "reply_article_title", "", "reply_user_name", "", "reply_user_id", "");
    }

    // ---------------------------------------------------------------- show-clothes posts

    private static JsonObject shareOrErr(String id) throws Err {
        for (JsonObject sh : shares) {
            if (s(sh, "share_id").equals(id)) {
                return sh;
            }
        }
        throw new Err(1004, "搭配不存在");
    }

    /** The rating in half stars: half a star, and half more for each reward, up to five. */
    private static double stars(JsonObject sh) {
        return Math.min(5, 0.5 * (1 + sh.getAsJsonArray("rewards").size()));
    }

    private static JsonObject shareDetail(JsonObject sh, JsonObject viewer) {
        JsonObject j = author(s(sh, "user_id"));
        j.addProperty("share_id", l(sh, "share_id"));
        j.addProperty("time_desc", ago(l(sh, "timestamp")));
        j.addProperty("timestamp", l(sh, "timestamp"));
        for (String k : new String[] {"city", "district", "description", "answer"}) {
            j.addProperty(k, s(sh, k));
        }
        j.add("img_list", sh.getAsJsonArray("photos").deepCopy());
        StringBuilder html = new StringBuilder();
        int n = 0;
        for (JsonObject p : objs(sh, "photos")) {
            html.append("<img src=\"").append(s(p, "origin")).append("\" width=\"100%\" onclick=\"control.openAlbum(")
                    .append(n++).append(")\"/>");
        }
        j.addProperty("img_list_html", html.toString());
        JsonArray worn = new JsonArray();
        for (JsonElement e : sh.getAsJsonArray("goods")) {
            JsonObject g = goods.get(e.getAsString());
            worn.add(o("goods_img", goodsImg(g, firstColor(g), ""), "shop_price", f(g, "shop_price"), "goods_sn", s(g, "goods_sn"),
                    "goods_name", s(g, "goods_name"), "available_number", firstSku(g).stock, "is_on_sell", true));
        }
        j.add("goods_list", worn);
        boolean rewarded = false;
        for (JsonObject rw : objs(sh, "rewards")) {
            rewarded |= viewer != null && s(rw, "user_id").equals(s(viewer, "user_id"));
        }
        j.addProperty("is_answer", !s(sh, "answer").isEmpty());
        j.addProperty("is_rewarded", rewarded);
        j.addProperty("is_boutique", b(sh, "is_boutique"));
        j.addProperty("star_number", stars(sh));
        j.addProperty("is_first_praise", sh.getAsJsonArray("rewards").isEmpty());
        j.addProperty("share_url", PAGE + "share/" + l(sh, "share_id") + ".html");
        return j;
    }

    private static JsonObject shareComment(JsonObject c) {
        JsonObject j = author(s(c, "user_id"), "city", s(c, "city"), "district", s(c, "district"),
                "to_user_id", s(c, "to_user_id"), "to_user_name", s(users.get(s(c, "to_user_id")), "user_name"),
                "content", s(c, "content"), "time_desc", ago(l(c, "timestamp")));
        j.addProperty("comment_id", l(c, "comment_id"));
        j.addProperty("timestamp", l(c, "timestamp"));
        return j;
    }
}
