/*
 * Exposes the local message table through Android's content provider interface, so other
 * components reach it by URI instead of by SQL. Each operation matches the URI against two
 * patterns: message for the whole table and message/<id> for one row. It turns a row match into an
 * _id filter and hands the table, filters and values to a QueryBuilder that runs on a database
 * handle from YinmanDatabaseHelper. Writes call notifyChange on the request URI, and query
 * registers that URI on its cursor, which is how readers learn of changes. MessageColumns holds
 * the table name, column names, MIME strings and the CREATE TABLE statement.
 */
package cn.evmerix.inman.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.evmerix.inman.d.QueryBuilder;
import cn.evmerix.inman.d.YinmanDatabaseHelper;
import cn.evmerix.inman.util.AppConstants;

/**
 * <p>
 * 消息接收中心提供者；
 * </p>
 */

public class CommunityMessageProvider extends ContentProvider {

	// 消息匹配值
	public static final int MATCH_MESSAGE = 1;
	// 数据目录匹配值，即操作的数据表为全部数据；
	public static final int MATCH_MESSAGE_DIR = 1;
	// 数据项匹配值，只操作id指定的数据；
	public static final int MATCH_MESSAGE_ITEM = 2;
	// 未匹配
	public static final int MATCH_NONE = 0;
	// 数据目录匹配值
	public static final int MATCH_DIR = 1;

	// 数据项匹配值
	public static final int MATCH_ITEM = 2;
	// Uri匹配器
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("cn.evmerix.inman", new StringBuilder().append(CommunityMessageProvider.MessageColumns.PATH).toString(), MATCH_DIR);
		// The "*" wildcard matches any single segment, numeric or not, so message/42 and
		// message/abc both yield MATCH_ITEM. Deeper paths such as message/42/x match neither
		// pattern and fall to the default branches.
		uriMatcher.addURI("cn.evmerix.inman", new StringBuilder().append(CommunityMessageProvider.MessageColumns.PATH).append("/*").toString(), MATCH_ITEM);
	}

	// 打开数据库操作助手
	private YinmanDatabaseHelper dbHelper;

	/**
	 * Only builds the helper; every data method below dereferences dbHelper, so they rely on this
	 * having run first. Returning true reports a successful load.
	 */
	@Override
	public boolean onCreate() {
		// 生成数据库操作助手，供查询、更新等本类方法使用；
		dbHelper = new YinmanDatabaseHelper(getContext());
		return true;
	}

	/**
	 * An item URI is narrowed to one row: for message/42 the last segment "42" is bound into the
	 * clause _id=?. The caller's selection and arguments are then also handed to the same builder.
	 * A directory URI passes only the caller's selection.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// 查询方法
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		QueryBuilder qBuilder = new QueryBuilder();
		switch (uriMatcher.match(uri)) {
			case MATCH_DIR: // 数据目录匹配
				break;
			case MATCH_ITEM: // 数据项
				String id = uri.getLastPathSegment();
				qBuilder.where(new StringBuilder().append(CommunityMessageProvider.MessageColumns._ID).append("=?").toString(), new String[]{id});
				break;
			default:
				throw new IllegalArgumentException(new StringBuilder().append("Unkown").append(uri).toString());
		}
		cursor = qBuilder.table(MessageColumns.TABLE_NAME).where(selection, selectionArgs).query(db, projection, sortOrder);
		assert getContext() != null;
		// Ties the cursor to the request URI so that notifyChange calls from insert, update and
		// delete can prompt holders of this cursor to reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * Maps the two URI shapes to the directory and item MIME strings from MessageColumns; any
	 * other URI throws IllegalArgumentException instead of returning null.
	 */
	@Override
	public String getType(Uri uri) {
		// 获取类型名
		String typeName = null;
		switch (uriMatcher.match(uri)) {
			case MATCH_DIR:
				typeName = CommunityMessageProvider.MessageColumns.CONTENT_TYPE_DIR;
				break;
			case MATCH_ITEM:
				typeName = CommunityMessageProvider.MessageColumns.CONTENT_TYPE_ITEM;
				break;
			default:
				throw new IllegalArgumentException(new StringBuilder().append("Unkonw").append(uri).toString());
		}

		return typeName;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// 插入方法
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		assert db != null;
		Uri addedUri = null;
		// The starting value is never used: the directory case overwrites it and the other cases
		// throw.
		long id = MATCH_NONE;
		switch (uriMatcher.match(uri)) {
			case MATCH_DIR: // 目录，正常插入；
				// insertOrThrow raises SQLException on failure instead of returning -1, so a
				// failed insert never reaches the URI building or the notification below.
				id = db.insertOrThrow(MessageColumns.TABLE_NAME, null, values);
				// The new row's URI is CONTENT_URI plus "/" and the returned row id; id 7 gives
				// CONTENT_URI/7, which matches the item pattern.
				addedUri = Uri.parse(new StringBuilder().append(CommunityMessageProvider.MessageColumns.CONTENT_URI).append("/").append(id).toString());
				break;
			case MATCH_ITEM: // 具体id
				throw new UnsupportedOperationException(new StringBuilder().append("Insert not supported on URI: ").append(uri).toString());
			default: // 其他不支持；
				throw new IllegalArgumentException(new StringBuilder().append("Unkown").append(uri).toString());
		}
		assert getContext() != null;
		// Notifies on the directory URI that was passed in, not on addedUri. Null excludes no
		// observer, and false requests no network sync.
		getContext().getContentResolver().notifyChange(uri, null, false);
		return addedUri;
	}

	/**
	 * A directory URI deletes whatever the caller's selection matches. An item URI first restricts
	 * to _id equal to the last path segment, then also passes the caller's selection. Unmatched
	 * URIs throw UnsupportedOperationException here, unlike the IllegalArgumentException thrown in
	 * query and insert.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// 删除方法
		QueryBuilder qBuilder = new QueryBuilder();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int affectedRows = 0;
		switch (uriMatcher.match(uri)) {
			case MATCH_DIR:// 目录匹配
				affectedRows = qBuilder.table(MessageColumns.TABLE_NAME).where(selection, selectionArgs).delete(db);
				break;
			case MATCH_ITEM: // 数据项匹配
				String id = uri.getLastPathSegment();
				affectedRows = qBuilder.table(MessageColumns.TABLE_NAME).where(new StringBuilder().append(CommunityMessageProvider.MessageColumns._ID).append("=?").toString(), new String[]{id}).where(selection, selectionArgs).delete(db);
				break;
			default:
				throw new UnsupportedOperationException(new StringBuilder().append("Unknown uri: ").append(uri).toString());
		}

		assert getContext() != null;
		getContext().getContentResolver().notifyChange(uri, null, false);
		return affectedRows;
	}

	/**
	 * Mirrors delete with values added: for message/42 the builder gets _id=? bound to "42", any
	 * caller selection, and the values to write. Its count is returned unchanged and may be 0,
	 * which still triggers the notification.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// 更新方法
		QueryBuilder qBuilder = new QueryBuilder();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int affectedRows = 0;
		switch (uriMatcher.match(uri)) {
			case MATCH_DIR:// 目录匹配
				affectedRows = qBuilder.table(MessageColumns.TABLE_NAME).where(selection, selectionArgs).update(db, values);
				break;
			case MATCH_ITEM: // 数据项匹配
				String id = uri.getLastPathSegment();
				affectedRows = qBuilder.table(MessageColumns.TABLE_NAME).where(new StringBuilder().append(CommunityMessageProvider.MessageColumns._ID).append("=?").toString(), new String[]{id}).where(selection, selectionArgs).update(db, values);
				break;
			default:
				throw new UnsupportedOperationException(new StringBuilder().append("Unknow uri: ").append(uri).toString());
		}

		assert getContext() != null;
		getContext().getContentResolver().notifyChange(uri, null, false);
		return affectedRows;
	}

	/**
	 * <p>
	 * 消息数据表列项；
	 * </p>
	 */

	public static class MessageColumns implements BaseColumns {

		// 数据表名
		public static final String TABLE_NAME = "message";
		// 数据目录类型名
		public static final String CONTENT_TYPE_DIR = new StringBuilder().append(ContentResolver.CURSOR_DIR_BASE_TYPE).append("vnd.inman.message").toString();
		// 数据项类型名
		public static final String CONTENT_TYPE_ITEM = new StringBuilder().append(ContentResolver.CURSOR_ITEM_BASE_TYPE).append("vnd.inman.message").toString();
		// 目录或数据项路径
		public static final String PATH = "message";
		// 键列名：服务器
		public static final String SERVER_ID = "server_id";
		// 发送者id
		public static final String FROM_ID = "from_id";
		// 发送者昵称
		public static final String FROM_NAME = "from_name";
		// 发送者头像
		public static final String FROM_AVATAR = "from_avatar";
		// 消息标记
		public static final String FLAG = "flag";
		// 消息内容
		public static final String CONTENT = "content";
		// 消息类型
		public static final String TYPE = "type";
		// 关联帖子
		public static final String ARTICLE_ID = "article_id";

		public static final String ARTICLE_TITLE = "article_title";
		// 关联评论
		public static final String COMMENT_ID = "comment_id";
		// 评论内容
		public static final String COMMENT_CONTENT = "comment_content";
		// 创建时间
		public static final String TIMESTAMP = "timestamp";

		// Text字段类型
		public static final String TYPE_TEXT = " TEXT";
		// Varchar字段类型
		public static final String TYPE_VARCHAR = " VARCHAR";
		// NVarchar字段类型
		public static final String TYPE_NVARCHAR = " NVARCHAR";
		// Integer字段类型
		public static final String TYPE_INTEGER = " INTEGER";
		// Boolean字段类型
		public static final String TYPE_BOOLEAN = " BOOLEAN";
		// Float字段类型
		public static final String TYPE_FLOAT = " FLOAT";
		// 时间戳字段类型
		public static final String TYPE_TIMESTAMP = " TIMESTAMP";
		// 分隔符
		public static final String SEPARATOR = ",";
		// 创建表的SQL语句
		public static final String CREATE_TABLE_SQL = new StringBuilder().append("CREATE TABLE ").append(TABLE_NAME).append(" (").append(_ID).append(TYPE_INTEGER).append(" PRIMARY KEY").append(SEPARATOR).append(SERVER_ID).append(TYPE_TEXT).append(SEPARATOR).append(FROM_ID).append(TYPE_TEXT).append(SEPARATOR).append(FROM_NAME).append(TYPE_TEXT).append(SEPARATOR).append(FROM_AVATAR).append(TYPE_TEXT).append(SEPARATOR).append(FLAG).append(TYPE_INTEGER).append(SEPARATOR).append(CONTENT).append(TYPE_TEXT).append(SEPARATOR).append(TYPE).append(CommunityMessageProvider.MessageColumns.TYPE_INTEGER).append(SEPARATOR).append(ARTICLE_ID).append(TYPE_TEXT).append(SEPARATOR).append(ARTICLE_TITLE).append(CommunityMessageProvider.MessageColumns.TYPE_TEXT).append(SEPARATOR).append(COMMENT_ID).append(TYPE_TEXT).append(SEPARATOR).append(COMMENT_CONTENT).append(TYPE_TEXT).append(SEPARATOR).append(TIMESTAMP).append(TYPE_TIMESTAMP).append(")").toString();
		/**
		 * Base URI for this table, built by appending PATH to the app's authority URI; insert
		 * appends "/" and a row id to it to form item URIs.
		 */
		public static final Uri CONTENT_URI = AppConstants.AuthorityInfo.AUTHORITY_URI.buildUpon().appendPath(PATH).build();

	}
}
