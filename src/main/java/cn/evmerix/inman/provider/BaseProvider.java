/*
 * Serves the "comment" SQLite table through the ContentProvider interface. URI_MATCHER sorts each
 * request URI into the whole table or one row, with the row's id taken from the last path segment.
 * query, update and delete each pass the table name, an optional id condition and the caller's
 * selection to a fresh QueryBuilder, while insert writes through the database directly. All
 * operations take their database from the helper made in onCreate, so onCreate must run before any
 * of them. Writes notify the request URI, and query registers its cursor on that same URI so its
 * observers hear of changes.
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
 * @describe Provider 基类
 */
public class BaseProvider extends ContentProvider {
    /**
     * 一堆Match Code
     */
    public static final int MATCH_COMMENT = 0x0000_0001;
    public static final int MATCH_COMMENT_ITEM = 0x0000_0002;

    /* UriMatch */
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        URI_MATCHER.addURI("cn.evmerix.inman", "comment", MATCH_COMMENT);
        URI_MATCHER.addURI("cn.evmerix.inman", "comment" + "/*", MATCH_COMMENT_ITEM);
    }

    /**
     * Set once in onCreate and shared by all four data operations.
     */
    private YinmanDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new YinmanDatabaseHelper(getContext());
        // Returning true tells the framework the provider loaded successfully.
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
                // For "comment/7", getLastPathSegment yields "7", which is bound as the argument
                // of the _id condition rather than written into the SQL text.
                String articleId = uri.getLastPathSegment();
                builder.where(CommentUriColumns._ID + "=?", articleId);
                break;
            default:
                throw new IllegalArgumentException("Unkown" + uri);
        }
        // The table and the caller's selection are added after the switch so both branches share
        // them; for the table URI the caller's selection is the only filter.
        builder.table(CommentUriColumns.TABLE_NAME).where(selection, selectionArgs);
        Cursor cursor = builder.query(db, projection, sortOrder);
        Context context = getContext();
        assert context != null;
        // Registering on the request URI lets notifyChange calls from insert, update and delete
        // reach observers of this cursor.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        // getType gives MIME_DIR for the table URI and MIME_ITEM for a single-row URI.
        switch (URI_MATCHER.match(uri)) {
            case MATCH_COMMENT:
                type = CommentUriColumns.MIME_DIR;
                break;
            case MATCH_COMMENT_ITEM:
                type = CommentUriColumns.MIME_ITEM;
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
        Uri ret = null;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_COMMENT:
                // insertOrThrow raises SQLException on failure instead of returning -1, so id here
                // is always a real row id. For example, id 12 yields CONTENT_URI followed by
                // "/12", which query accepts as an item URI if CONTENT_URI uses the matcher's
                // authority.
                long id = db.insertOrThrow(CommentUriColumns.TABLE_NAME, null, values);
                ret = Uri.parse(CommentUriColumns.CONTENT_URI + "/" + id);
                Context context = getContext();
                assert context != null;
                // The null observer leaves no observer excluded from the notice, and false
                // requests no network sync.
                context.getContentResolver().notifyChange(uri, null, false);
                break;
            case MATCH_COMMENT_ITEM:
                // A row gets its id from the insert itself, so only the table URI accepts new
                // values.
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
                count = builder.table(CommentUriColumns.TABLE_NAME).where(selection, selectionArgs)
                        .delete(db);
                break;
            case MATCH_COMMENT_ITEM:
                String articleId = uri.getLastPathSegment();
                // The id condition is added before the caller's selection, and both go to the same
                // builder.
                count = builder.table(CommentUriColumns.TABLE_NAME).where(CommentUriColumns._ID + "=?", articleId)
                        .where(selection, selectionArgs).delete(db);
                break;
            default:
                // Unknown URIs raise UnsupportedOperationException here, while query and getType
                // use IllegalArgumentException.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        Context context = getContext();
        assert context != null;
        // The notice is sent even when count is 0.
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
                count = builder.table(CommentUriColumns.TABLE_NAME).where(selection, selectionArgs)
                        .update(db, values);
                break;
            case MATCH_COMMENT_ITEM:
                String articleId = uri.getLastPathSegment();
                // Same id-then-selection order as delete; the count returned is whatever
                // QueryBuilder.update reports.
                count = builder.table(CommentUriColumns.TABLE_NAME).where(CommentUriColumns._ID + "=?", articleId)
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;
            default:
                throw new UnsupportedOperationException("Unknow uri: " + uri);
        }
        Context context = getContext();
        assert context != null;
        // Observers of the request URI are told to reload after every update call.
        context.getContentResolver().notifyChange(uri, null, false);
        return count;
    }

    /**
     * 论坛里面的评论 所对应的表列
     */
    public static class CommentUriColumns implements BaseColumns {
        public static final String TABLE_NAME = "comment";

        public static final String MIME_DIR = "vnd.android.cursor.dir/vnd.inman.comment";
        public static final String MIME_ITEM = "vnd.android.cursor.item/vnd.inman.comment";

        public static final String PATH = "comment";

        /**
         * AUTHORITY_URI plus "comment"; insert appends the new row id to this URI to build the URI
         * it returns.
         */
        public static final Uri CONTENT_URI = AppConstants.AuthorityInfo.AUTHORITY_URI.buildUpon().appendPath(PATH).build();
    }
}
