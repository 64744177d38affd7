/*
 * Stand-in for the fashion shop's server (api.fashion-shop.example), which can't be had:
 * the community part (articles, comments, replies, photos, messages, show-clothes, game).
 */
package shopserver;

import static shopserver.Store.*;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The community API paths.
 */
final class CommunityApi {

    private CommunityApi() {
    }

    static void seed() {
    }

    /** The community counters the home screen shows. */
    static JsonObject counts(String city) {
        return o("broadcast_num", 0, "nearby_num", 0, "comment_num", 0);
    }

    static void register(Map<String, ShopServer.Handler> r) {
    }
}
