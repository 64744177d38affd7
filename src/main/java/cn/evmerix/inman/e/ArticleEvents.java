/*
 * Broadcasts article comment and like changes, and keeps the time of the user's last article post
 * in shared preferences to throttle posting. saveLastSendTimestamp and canSendArticle share one
 * preference key, so the first must be called after a post for the second to enforce a gap.
 */
package cn.evmerix.inman.e;

import android.content.Context;
import android.content.Intent;

import cn.evmerix.inman.InManApplication;

/**
 * 文章相关事件
 */
public class ArticleEvents {

    public final static String ACTION_SEND_COMMENT_SUCCESS = "cn.evmerix.inman.article_send_comment_success";
    public final static String EXTRA_ARTICLE_ID = "extras_artile_id";
    public final static String EXTRA_ADD_COMMENT_COUNT = "extras_artile_add_comment_count";

    /**
     * Holds the same string as ACTION_SEND_COMMENT_SUCCESS, so a filter on either matches both
     * comment and like broadcasts.
     */
    public final static String ACTION_SEND_COMMENT_SUCCESS_COPY = "cn.evmerix.inman.article_send_comment_success";
    public final static String EXTRA_ARTICLE_LIKE_CHANGE = "extras_artile_like_change";

    /**
     * 发送评论成功
     */
    public final static void sendCommentSuccess(Context context, int articleId, int addCount) {
        Intent intent = new Intent(ACTION_SEND_COMMENT_SUCCESS);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        intent.putExtra(EXTRA_ADD_COMMENT_COUNT, addCount);
        context.sendBroadcast(intent);
    }

    /**
     * 点赞数发生改变
     */
    public final static void sendLikeChanged(Context context, int articleId, int change) {
        // Uses the comment action; this intent differs from a comment one only by carrying the
        // like-change extra instead of the add-count extra.
        Intent intent = new Intent(ACTION_SEND_COMMENT_SUCCESS);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        intent.putExtra(EXTRA_ARTICLE_LIKE_CHANGE, change);
        context.sendBroadcast(intent);
    }


    /**
     * 发送文章时间控制
     */
    public static void saveLastSendTimestamp(long timestamp) {
        InManApplication.getPreferences().edit().putLong("last_send_article_timestamp", timestamp).commit();
    }

    public static boolean canSendArticle(long limitTime) {
        long lastSendTimestamp = InManApplication.getPreferences().getLong("last_send_article_timestamp", 0);
        // Times are milliseconds and the baseline is 0 when nothing is saved; with limit 60000,
        // last 1000000 and now 1030000, the gap of 30000 is below the limit, so this returns
        // false.
        return System.currentTimeMillis() - lastSendTimestamp >= limitTime;
    }
}
