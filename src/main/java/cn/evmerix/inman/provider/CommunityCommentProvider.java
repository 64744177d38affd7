/*
 * Serves forum comments from the "comment" SQLite table through a ContentProvider and defines that
 * table's columns and creation SQL. URI_MATCHER sorts request URIs into the whole table
 * ("comment") or one row ("comment/<id>"). query, update and delete build each request on a fresh
 * QueryBuilder from the table name, an optional _id condition from the URI, and the caller's
 * selection. insert goes directly to the database and is accepted only on the table URI. The
 * helper created in onCreate supplies the database for every call, and writes notify the request
 * URI that query's cursors are registered on.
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

/**
 * @describe 论坛文章评论内容提供者
 */
public class CommunityCommentProvider extends ContentProvider {
    /**
     * 一堆Match Code
     */
    public static final int MATCH_COMMENT = 0x0000_0001;
    /**
     * These are the only codes the matcher returns besides NO_MATCH (-1), and each switch below
     * sends -1 to its default branch.
     */
    public static final int MATCH_COMMENT_ITEM = 0x0000_0002;

    /* UriMatch */
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        URI_MATCHER.addURI("cn.evmerix.inman", "comment", MATCH_COMMENT);
        URI_MATCHER.addURI("cn.evmerix.inman", "comment" + "/*", MATCH_COMMENT_ITEM);
    }

    /**
     * Assigned in onCreate; all data operations depend on it having run first.
     */
    private YinmanDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new YinmanDatabaseHelper(getContext());
        // Returning true reports a successful load to the framework.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        QueryBuilder builder = new QueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case MATCH_COMMENT:
                break;
            case MATCH_COMMENT_ITEM:
                // getLastPathSegment turns "comment/9" into "9", which is passed as a bound
                // argument for the _id condition.
                String articleId = uri.getLastPathSegment();
                builder.where(CommentColumns._ID + "=?", articleId);
                break;
            default:
                throw new IllegalArgumentException("Unkown" + uri);
        }
        // Shared by both branches. The table URI is filtered by the caller's selection alone, and
        // the item URI by the id condition plus that selection.
        builder.table(CommentColumns.TABLE_NAME).where(selection, selectionArgs);
        Cursor cursor = builder.query(db, projection, sortOrder);
        Context context = getContext();
        assert context != null;
        // Registering on the request URI links this cursor to the notifyChange calls made by the
        // write methods.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_COMMENT:
                // Table URIs are reported as MIME_DIR and single-row URIs as MIME_ITEM.
                type = CommentColumns.MIME_DIR;
                break;
            case MATCH_COMMENT_ITEM:
                type = CommentColumns.MIME_ITEM;
                break;
            default:
                throw new IllegalArgumentException("Unkonw" + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        assert db != null;
        Uri ret;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_COMMENT:
                // insertOrThrow throws SQLException on failure. Because _id is INTEGER PRIMARY
                // KEY, the returned id equals the new row's _id, so id 9 yields an item URI ending
                // "/9".
                long id = db.insertOrThrow(CommentColumns.TABLE_NAME, null, values);
                ret = Uri.parse(CommentColumns.CONTENT_URI + "/" + id);
                Context context = getContext();
                assert context != null;
                // Passing false means the change is not pushed to a sync adapter; observers of the
                // request URI are still told.
                context.getContentResolver().notifyChange(uri, null, false);
                break;
            case MATCH_COMMENT_ITEM:
                // An item URI already names a row, so it cannot be used to create one.
                throw new UnsupportedOperationException("Insert not supported on URI: " + uri);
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
            case MATCH_COMMENT:
                count = builder.table(CommentColumns.TABLE_NAME).where(selection, selectionArgs)
                        .delete(db);
                break;
            case MATCH_COMMENT_ITEM:
                String articleId = uri.getLastPathSegment();
                // The id condition comes first, then the caller's selection; the result is the
                // number of rows removed, which may be 0.
                count = builder.table(CommentColumns.TABLE_NAME).where(CommentColumns._ID + "=?", articleId)
                        .where(selection, selectionArgs).delete(db);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        Context context = getContext();
        assert context != null;
        // The notice is sent regardless of count.
        context.getContentResolver().notifyChange(uri, null, false);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryBuilder builder = new QueryBuilder();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_COMMENT:
                count = builder.table(CommentColumns.TABLE_NAME).where(selection, selectionArgs)
                        .update(db, values);
                break;
            case MATCH_COMMENT_ITEM:
                String articleId = uri.getLastPathSegment();
                // Same id-then-selection order as delete, with values applied to the matching
                // rows.
                count = builder.table(CommentColumns.TABLE_NAME).where(CommentColumns._ID + "=?", articleId)
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;
            default:
                throw new UnsupportedOperationException("Unknow uri: " + uri);
        }
        Context context = getContext();
        assert context != null;
        // Observers of the request URI are notified after every update.
        context.getContentResolver().notifyChange(uri, null, false);
        return count;
    }

    /**
     * 论坛里面的评论 所对应的表列
     */
    public static class CommentColumns implements BaseColumns {
        /**
         * The table name shared by the provider methods and CREATE_TABLE_SQL.
         */
        public static final String TABLE_NAME = "comment";

        public static final String MIME_DIR = "vnd.android.cursor.dir/vnd.inman.comment";
        public static final String MIME_ITEM = "vnd.android.cursor.item/vnd.inman.comment";

        public static final String PATH = "comment";

        /**
         * AUTHORITY_URI plus PATH; insert returns this URI with "/<row id>" appended.
         */
        public static final Uri CONTENT_URI = AppConstants.AuthorityInfo.AUTHORITY_URI.buildUpon().appendPath(PATH).build();

        //================分隔线 下面定义颗粒  =============
        public static final String COL_SERVER_ID = "server_id";
        /**
         * The column names below are the ones declared in CREATE_TABLE_SQL.
         */
        public static final String COL_ARTICLE_ID = "article_id";
        public static final String COL_ARTICLE_TITLE = "article_title";
        public static final String COL_ARTICLE_TYPE = "article_type";
        public static final String COL_ARTICLE_STATUS = "article_status";
        public static final String COL_AUTHOR_ID = "author_id";
        public static final String COL_NAME = "name";
        public static final String COL_AVATAR = "avatar";
        public static final String COL_LEVEL = "level";
        public static final String COL_TIMESTAMP = "timestamp";
        public static final String COL_LONGITUDE = "longitude";
        public static final String COL_LATITUDE = "latitude";
        public static final String COL_CITY = "city";
        public static final String COL_DISTINGUISH = "distinguish";
        public static final String COL_ADDRESS = "address";
        public static final String COL_CONTENT = "content";
        public static final String COL_REPLY = "reply";
        public static final String COL_IMG = "img";
        public static final String COL_LIKE_DETAIL = "like_detail";

        //============   字段拼接的sql描述  =====================
        public static final String TYPE_TEXT = " TEXT";
        public static final String TYPE_VARCHAR = " VARCHAR";
        public static final String TYPE_NVARCHAR = " NVARCHAR";
        public static final String TYPE_INTEGER = " INTEGER";
        public static final String TYPE_BOOLEAN = " BOOLEAN";
        public static final String TYPE_FLOAT = " FLOAT";
        public static final String TYPE_TIMESTAMP = " TIMESTAMP";
        /**
         * In CREATE_TABLE_SQL, each column ends with SEPARATOR except like_detail, which is
         * followed by ")" so the list has no trailing comma. The table has twenty columns, with
         * _id as SQLite's rowid alias. Each type string starts with a space, so "name" +
         * TYPE_INTEGER becomes "name INTEGER".
         */
        public static final String SEPARATOR = ",";

        //============= 建表sql语句  =========================
        public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                + _ID + TYPE_INTEGER + " PRIMARY KEY" + SEPARATOR
                + COL_SERVER_ID + TYPE_TEXT + SEPARATOR
                + COL_ARTICLE_ID + TYPE_TEXT + SEPARATOR
                + COL_ARTICLE_TITLE + TYPE_TEXT + SEPARATOR
                + COL_ARTICLE_TYPE + TYPE_TEXT + SEPARATOR
                + COL_ARTICLE_STATUS + TYPE_INTEGER + SEPARATOR
                + COL_AUTHOR_ID + TYPE_TEXT + SEPARATOR
                + COL_NAME + TYPE_INTEGER + SEPARATOR
                + COL_AVATAR + TYPE_TEXT + SEPARATOR
                + COL_LEVEL + TYPE_TEXT + SEPARATOR
                + COL_TIMESTAMP + TYPE_TIMESTAMP + SEPARATOR

                + COL_LONGITUDE + TYPE_FLOAT + SEPARATOR
                + COL_LATITUDE + TYPE_FLOAT + SEPARATOR
                + COL_CITY + TYPE_TEXT + SEPARATOR
                + COL_DISTINGUISH + TYPE_TEXT + SEPARATOR
                + COL_ADDRESS + TYPE_TEXT + SEPARATOR
                + COL_CONTENT + TYPE_TEXT + SEPARATOR
                + COL_REPLY + TYPE_TEXT + SEPARATOR
                + COL_IMG + TYPE_TEXT + SEPARATOR
                + COL_LIKE_DETAIL + TYPE_TEXT
                + ")";
    }
}
