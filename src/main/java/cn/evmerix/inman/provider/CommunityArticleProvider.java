/*
 * Exposes the "article" SQLite table through a ContentProvider and also holds the table's schema
 * and column names. Three URI shapes are recognised: "article" for the whole table, "article/<id>"
 * for one row, and "articletype/<type>" for rows whose type column equals that segment. query,
 * update and delete build each request on a fresh QueryBuilder from the table name, a condition
 * taken from the URI, and the caller's selection. insert writes directly and is accepted only on
 * the table URI. Every operation uses the database helper created in onCreate, and each write
 * notifies the request URI, the same URI query registers its cursors on.
 */
package cn.evmerix.inman.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.evmerix.inman.d.QueryBuilder;
import cn.evmerix.inman.d.YinmanDatabaseHelper;
import cn.evmerix.inman.util.AppConstants;
import cn.evmerix.inman.util.Logger;

/**
 * @describe 论坛文章内容提供者
 */
public class CommunityArticleProvider extends ContentProvider {
    /**
     * 一堆Match Code
     */
    public static final int MATCH_ARTICLE = 0x0000_0001;
    public static final int MATCH_ARTICLE_ITEM = 0x0000_0002;

    /**
     * The matcher registers MATCH_ARTICLE and MATCH_ARTICLE_ITEM, but the switches test MATCH_LIST
     * and MATCH_ITEM, which hold the same values 1 and 2. So "article" is handled by the
     * MATCH_LIST branches and "article/5" by the MATCH_ITEM branches.
     */
    public static final int MATCH_LIST = 0x0000_0001;
    public static final int MATCH_ITEM = 0x0000_0002;
    public static final int MATCH_TYPE = 0x0000_0003;

    /* UriMatch */
    public static final String PATH_ARTICLE = "article";
    /**
     * insert appends "/<row id>" to this URI, so id 5 gives CONTENT_URI followed by "/5", which
     * routes to MATCH_ITEM.
     */
    public static final Uri CONTENT_URI = AppConstants.AuthorityInfo.AUTHORITY_URI.buildUpon().appendPath(PATH_ARTICLE).build();
    /**
     * getType returns MIME_ARTICLE for item URIs and MIME_DIR_ARTICLES for both the table and type
     * URIs.
     */
    public static final String MIME_ARTICLE = "vnd.android.cursor.dir/vnd.innam.article";
    public static final String MIME_DIR_ARTICLES = "vnd.android.cursor.dir/vnd.innam.articles";
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("cn.evmerix.inman", PATH_ARTICLE, MATCH_ARTICLE);
        URI_MATCHER.addURI("cn.evmerix.inman", PATH_ARTICLE + "/*", MATCH_ARTICLE_ITEM);
        // "articletype" has no constant. A URI such as "articletype/2" matches with "2" as the
        // type, and a deeper path such as "articletype/2/x" does not match.
        URI_MATCHER.addURI("cn.evmerix.inman", "articletype" + "/*", MATCH_TYPE);
    }

    /**
     * Created in onCreate and shared by every operation.
     */
    private YinmanDatabaseHelper dbHelper;

    //=============================评论文章 所对应的表列=====================
    public static class ArticleColumns implements BaseColumns {
        /**
         * Used both by the provider's queries and as the table name in CREATE_TABLE_SQL.
         */
        public static final String TABLE_NAME = "article";

        public static final String COL_SERVER_ID = "server_id";
        public static final String COL_IMG = "img";
        public static final String COL_TYPE = "type";           //  类型
        public static final String COL_IS_GONE = "is_gone";
        public static final String COL_IS_HOT = "is_hot";
        public static final String COL_TITLE = "title";
        public static final String COL_TIMESTAMP = "timestamp";
        public static final String COL_URL = "url";
        public static final String COL_CONTENT = "content";
        public static final String COL_SHARE_URL = "share_url";
        public static final String COL_SUMMARY = "summary";
        public static final String COL_INTEGRAL = "integral";
        public static final String COL_LIKE_NUM = "like_num";
        public static final String COL_COMMENT_NUM = "comment_num";
        public static final String COL_CHANGE_TIMESTAMP = "change_timeStamp";

        /**
         * Each type string starts with a space so it can follow a column name directly; for
         * example, COL_TITLE + TYPE_TEXT gives "title TEXT".
         */
        public static final String TYPE_TEXT = " TEXT";
        public static final String TYPE_VARCHAR = " VARCHAR";
        public static final String TYPE_NVARCHAR = " NVARCHAR";
        public static final String TYPE_INTEGER = " INTEGER";
        public static final String TYPE_BOOLEAN = " BOOLEAN";
        public static final String TYPE_FLOAT = " FLOAT";
        public static final String TYPE_TIMESTAMP = " TIMESTAMP";
        /**
         * SEPARATOR joins the column definitions in CREATE_TABLE_SQL, and the last column is
         * followed by " )" instead, so no trailing comma appears. Declaring _id as INTEGER PRIMARY
         * KEY makes it SQLite's rowid alias, so the id returned by insertOrThrow is the _id that
         * item URIs select on. PROJECTION lists the sixteen columns in table order, so a cursor
         * queried with it has _id at index 0 and change_timeStamp at index 15.
         */
        public static final String SEPARATOR = ",";

        /**
         * 评论文章表的创建 sql 语句拼接
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                + _ID + TYPE_INTEGER + " PRIMARY KEY" + SEPARATOR
                + COL_SERVER_ID + TYPE_TEXT + SEPARATOR
                + COL_IMG + TYPE_TEXT + SEPARATOR
                + COL_TYPE + TYPE_INTEGER + SEPARATOR
                + COL_IS_GONE + TYPE_BOOLEAN + SEPARATOR
                + COL_IS_HOT + TYPE_BOOLEAN + SEPARATOR
                + COL_TITLE + TYPE_TEXT + SEPARATOR
                + COL_TIMESTAMP + TYPE_TIMESTAMP + SEPARATOR
                + COL_URL + TYPE_INTEGER + SEPARATOR
                + COL_CONTENT + TYPE_TEXT + SEPARATOR
                + COL_SHARE_URL + TYPE_TEXT + SEPARATOR
                + COL_SUMMARY + TYPE_TEXT + SEPARATOR
                + COL_INTEGRAL + TYPE_INTEGER + SEPARATOR
                + COL_LIKE_NUM + TYPE_INTEGER + SEPARATOR
                + COL_COMMENT_NUM + TYPE_INTEGER + SEPARATOR
                + COL_CHANGE_TIMESTAMP + TYPE_TIMESTAMP + " )";

        /**
         * 对应数据库所有字段
         */
        public static String[] PROJECTION = {
                _ID,
                COL_SERVER_ID,
                COL_IMG,
                COL_TYPE,
                COL_IS_GONE,
                COL_IS_HOT,
                COL_TITLE,
                COL_TIMESTAMP,
                COL_URL,
                COL_CONTENT,
                COL_SHARE_URL,
                COL_SUMMARY,
                COL_INTEGRAL,
                COL_LIKE_NUM,
                COL_COMMENT_NUM,
                COL_CHANGE_TIMESTAMP
        };
    }

    @Override
    public boolean onCreate() {
        dbHelper = new YinmanDatabaseHelper(getContext());
        // Returning true reports a successful load. The helper is built from getContext(), which
        // is available by the time the framework calls onCreate.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        QueryBuilder builder = new QueryBuilder();
        Cursor cursor;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_LIST: {
                // For the whole table, only the caller's selection and sortOrder shape the result;
                // a null selection leaves the filter entirely to QueryBuilder.
                builder.table(ArticleColumns.TABLE_NAME).where(selection, selectionArgs);
                cursor = builder.query(db, projection, sortOrder);
                break;
            }
            case MATCH_ITEM: {
                // For "article/5", this yields "5", which is bound as the argument of the _id
                // condition.
                String articleId = uri.getLastPathSegment();
                builder.where(ArticleColumns._ID + "=?", articleId);
                // The URI condition is added before the table and the caller's selection, so the
                // two conditions reach the builder in that order.
                builder.table(ArticleColumns.TABLE_NAME).where(selection, selectionArgs);
                cursor = builder.query(db, projection, sortOrder);
                break;
            }
            case MATCH_TYPE: {
                String type = uri.getLastPathSegment();
                // The type segment is logged before it is used as a filter.
                Logger.info(type);
                builder.where(ArticleColumns.COL_TYPE + "=?", type);
                builder.table(ArticleColumns.TABLE_NAME).where(selection, selectionArgs);
                // The caller's sortOrder is ignored for type URIs, and rows always come back
                // newest timestamp first.
                cursor = builder.query(db, projection, ArticleColumns.COL_TIMESTAMP + " desc");
                break;
            }
            default:
                // Unmatched URIs produce NO_MATCH (-1), which reaches this branch.
                throw new IllegalArgumentException("Unkown" + uri);
        }
        // The cursor watches the exact request URI, so writes that notify the same URI tell its
        // observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        switch (URI_MATCHER.match(uri)) {
            // getType matches the same codes as query, so "article" and "articletype/<type>" are
            // both directories.
            case MATCH_LIST:
                type = MIME_DIR_ARTICLES;
                break;
            case MATCH_ITEM:
                type = MIME_ARTICLE;
                break;
            case MATCH_TYPE:
                type = MIME_DIR_ARTICLES;
                break;
            default:
                throw new IllegalArgumentException("Unkown" + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        assert db != null;
        Uri ret;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_LIST:
                // insertOrThrow throws SQLException on a failed insert, so the URI below is built
                // only for a row that exists. The id is the new _id because of the INTEGER PRIMARY
                // KEY.
                long id = db.insertOrThrow(ArticleColumns.TABLE_NAME, null, values);
                ret = Uri.parse(CONTENT_URI + "/" + id);
                Context context = getContext();
                assert context != null;
                context.getContentResolver().notifyChange(uri, null, false);
                break;
            // Item and type URIs fall through to here, so inserting on them throws
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Unkown" + uri);
        }
        return ret;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryBuilder builder = new QueryBuilder();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_LIST:
                count = builder.table(ArticleColumns.TABLE_NAME).where(selection, selectionArgs)
                        .delete(db);
                break;
            case MATCH_ITEM:
                String articleId = uri.getLastPathSegment();
                // The row's _id comes from the URI, and the caller's selection can narrow it
                // further; the count is the number of rows removed, possibly 0.
                count = builder.table(ArticleColumns.TABLE_NAME).where(ArticleColumns._ID + "=?", articleId)
                        .where(selection, selectionArgs).delete(db);
                break;
            case MATCH_TYPE:
                String type = uri.getLastPathSegment();
                // Deleting on "articletype/<type>" removes every row of that type that also passes
                // the caller's selection.
                count = builder.table(ArticleColumns.TABLE_NAME).where(ArticleColumns.COL_TYPE + "=?", type)
                        .where(selection, selectionArgs).delete(db);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        Context context = getContext();
        assert context != null;
        // The notice goes to the request URI even when nothing was deleted.
        context.getContentResolver().notifyChange(uri, null, false);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryBuilder builder = new QueryBuilder();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_LIST:
                // Without a selection, the update reaches whatever rows QueryBuilder matches with
                // no condition.
                count = builder.table(ArticleColumns.TABLE_NAME).where(selection, selectionArgs)
                        .update(db, values);
                break;
            case MATCH_ITEM:
                String articleId = uri.getLastPathSegment();
                count = builder.table(ArticleColumns.TABLE_NAME).where(ArticleColumns._ID + "=?", articleId)
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;
            case MATCH_TYPE:
                String type = uri.getLastPathSegment();
                // Updating on a type URI changes every matching row of that type in one call.
                count = builder.table(ArticleColumns.TABLE_NAME).where(ArticleColumns.COL_TYPE + "=?", type)
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;
            default:
                throw new UnsupportedOperationException("Unknow uri: " + uri);
        }
        Context context = getContext();
        assert context != null;
        // The request URI is notified after every update, including when count is 0.
        context.getContentResolver().notifyChange(uri, null, false);
        return count;
    }
}
