/*
 * Serves the reply table through the same URI-driven provider pattern, under the path replay on
 * authority cn.evmerix.inman. Each call classifies the URI as the whole table or one row and
 * converts a row match into an _id filter. It then builds the SQL through QueryBuilder against a
 * handle from YinmanDatabaseHelper. Insert, update and delete announce changes on the request URI,
 * and query subscribes its cursor to that URI. ReplyColumns carries the table name, column names,
 * MIME strings and the CREATE TABLE statement.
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
 * 表示评论回复的提供者；
 * </p>
 */
public class CommunityReplyProvider extends ContentProvider {
	// 数据目录匹配值，即操作的数据表为全部数据；
	public static final int MATCH_REPLY_DIR = 1;
	// 数据项匹配值，只操作id指定的数据；
	public static final int MATCH_REPLY_ITEM = 2;
	// Uri匹配器
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// 数据目录匹配
		uriMatcher.addURI("cn.evmerix.inman", ReplyColumns.PATH, MATCH_REPLY_DIR);
		// 数据项匹配(/id)
		uriMatcher.addURI("cn.evmerix.inman", new StringBuilder().append(ReplyColumns.PATH).append("/*").toString(), MATCH_REPLY_ITEM);
	}

	// 打开数据库操作助手
	private YinmanDatabaseHelper dbHelper;

	/**
	 * Creates the helper that every later call depends on; database handles are requested per call
	 * rather than held in a field.
	 */
	@Override
	public boolean onCreate() {
		// 生成数据库操作助手，供查询、更新等本类方法使用；
		dbHelper = new YinmanDatabaseHelper(getContext());
		return true;
	}

	/**
	 * For replay/15 the last segment "15" is bound into _id=?, and the caller's selection is then
	 * also passed to the builder. A directory URI skips the id clause. Non-matching URIs fail with
	 * IllegalArgumentException before any SQL is built.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// 查询方法
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取可读数据库句柄
		Cursor cursor = null; // 定义结果游标
		QueryBuilder qBuilder = new QueryBuilder(); // 查询构造者
		switch (uriMatcher.match(uri)) {
			case MATCH_REPLY_DIR: // 评论目录匹配
				break;
			case MATCH_REPLY_ITEM: // 评论数据项
				// 获取id，并加入查询构造者
				String id = uri.getLastPathSegment();
				qBuilder.where(new StringBuilder().append(ReplyColumns._ID).append("=?").toString(), new String[]{id});
				break;
			default:
				// 其他Uri，抛异常
				throw new IllegalArgumentException(new StringBuilder().append("Unkown").append(uri).toString());
		}
		// 构造并执行查询
		cursor = qBuilder.table(ReplyColumns.TABLE_NAME).where(selection, selectionArgs).query(db, projection, sortOrder);
		assert getContext() != null;
		// The notification URI is the exact request URI, so a cursor for replay/15 is registered
		// on that item path rather than on the directory.
		cursor.setNotificationUri(getContext().getContentResolver(), uri); // 注册通知
		return cursor; // 返回查询到的游标
	}

	/**
	 * These MIME strings append "/vnd.inman.replay" to the platform cursor base types, giving for
	 * example vnd.android.cursor.item/vnd.inman.replay for an item URI.
	 */
	@Override
	public String getType(Uri uri) {
		// 获取类型名
		String typeName = null; // 定义类型名
		switch (uriMatcher.match(uri)) { // 对uri进行判断
			case MATCH_REPLY_DIR:
				typeName = ReplyColumns.CONTENT_TYPE_DIR;
				break;
			case MATCH_REPLY_ITEM:
				typeName = ReplyColumns.CONTENT_TYPE_ITEM;
				break;
			default:
				// 其他类型，抛异常
				throw new IllegalArgumentException(new StringBuilder().append("Unkonw").append(uri).toString());
		}

		return typeName; // 返回该uri定义的类型名
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// 插入方法
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库句柄；
		assert db != null;
		Uri addedUri = null; // 最新增的数据url
		// Starts at UriMatcher.NO_MATCH (-1), a value that is never used, since the only
		// non-throwing case overwrites it.
		long id = UriMatcher.NO_MATCH;
		switch (uriMatcher.match(uri)) {
			case MATCH_REPLY_DIR: // 目录，正常插入；
				// Throws SQLException on a failed insert, which skips both the new-URI
				// construction and the change notification.
				id = db.insertOrThrow(ReplyColumns.TABLE_NAME, null, values); // 插入回复
				// A returned row id of 3 gives CONTENT_URI/3, which the item pattern of this
				// provider matches.
				addedUri = Uri.parse(new StringBuilder().append(ReplyColumns.CONTENT_URI).append("/").append(id).toString()); // 获取新的Uri
				break;
			case MATCH_REPLY_ITEM: // 具体id
				// 不能在已有数据项中插入数据；
				throw new UnsupportedOperationException(new StringBuilder().append("Insert not supported on URI: ").append(uri).toString());
			default: // 其他不支持；
				throw new IllegalArgumentException(new StringBuilder().append("Unkown").append(uri).toString());
		}
		assert getContext() != null;
		// Notification goes to the request URI rather than to addedUri.
		getContext().getContentResolver().notifyChange(uri, null, false); // 通知change
		return addedUri; // 返回新的uri
	}

	/**
	 * A directory URI deletes by the caller's selection alone. An item URI adds an _id clause for
	 * the last segment before also passing that selection in the same builder chain.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// 删除方法
		QueryBuilder qBuilder = new QueryBuilder();
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库句柄
		// -1 is only a placeholder: each case assigns the builder's count or throws, so callers
		// never see it.
		int affectedRows = UriMatcher.NO_MATCH; // 定义删除的行数
		switch (uriMatcher.match(uri)) { // 对uri进行判定
			case MATCH_REPLY_DIR:// 目录匹配
				affectedRows = qBuilder.table(ReplyColumns.TABLE_NAME).where(selection, selectionArgs).delete(db); // 执行删除
				break;
			case MATCH_REPLY_ITEM: // 数据项匹配
				String id = uri.getLastPathSegment(); // 获取要删除的id
				affectedRows = qBuilder.table(ReplyColumns.TABLE_NAME).where(new StringBuilder().append(ReplyColumns._ID).append("=?").toString(), new String[]{id}).where(selection, selectionArgs).delete(db); // 执行删除
				break;
			default: // 其他类型uri抛异常
				// Unmatched URIs throw UnsupportedOperationException here, while query, getType
				// and insert use IllegalArgumentException.
				throw new UnsupportedOperationException(new StringBuilder().append("Unknown uri: ").append(uri).toString());
		}
		// 通知内容更改
		assert getContext() != null;
		getContext().getContentResolver().notifyChange(uri, null, false); // 通知
		return affectedRows; // 返回删除的行数
	}

	/**
	 * Same URI handling as delete, with values passed to the builder's update. The count it
	 * returns goes back unchanged, and the change is announced even when that count is 0.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// 更新方法
		QueryBuilder qBuilder = new QueryBuilder();
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取读写数据库句柄
		int affectedRows = UriMatcher.NO_MATCH; // 定义更新的行数
		switch (uriMatcher.match(uri)) { // 对uri进行判断
			case MATCH_REPLY_DIR:// 目录匹配
				affectedRows = qBuilder.table(ReplyColumns.TABLE_NAME).where(selection, selectionArgs).update(db, values); // 更新
				break;
			case MATCH_REPLY_ITEM: // 数据项匹配
				String id = uri.getLastPathSegment(); // 获取更新的id
				affectedRows = qBuilder.table(ReplyColumns.TABLE_NAME).where(new StringBuilder().append(ReplyColumns._ID).append("=?").toString(), new String[]{id}).where(selection, selectionArgs).update(db, values); // 更新
				break;
			default: // 其他类型uri抛异常
				throw new UnsupportedOperationException(new StringBuilder().append("Unknow uri: ").append(uri).toString());
		}
		// 通知内容更改
		assert getContext() != null;
		getContext().getContentResolver().notifyChange(uri, null, false);
		return affectedRows; // 返回更新的行数
	}

	/**
	 * <p>
	 * 回复数据表列项信息；
	 * </p>
	 */

	public static class ReplyColumns implements BaseColumns {
		// 表名
		public static final String TABLE_NAME = "replay";
		// 数据目录类型名
		public static final String CONTENT_TYPE_DIR = new StringBuilder().append(ContentResolver.CURSOR_DIR_BASE_TYPE).append("/vnd.inman.replay").toString();
		// 数据项类型名
		public static final String CONTENT_TYPE_ITEM = new StringBuilder().append(ContentResolver.CURSOR_ITEM_BASE_TYPE).append("/vnd.inman.replay").toString();
		// 目录或数据项路径
		public static final String PATH = "replay";
		// 关联评论id
		public static final String COMMENT_ID = "commen_id";
		// 评论者id
		public static final String FROM_ID = "from_id";
		// 评论者昵称
		public static final String FROM_NAME = "from_name";
		// 头像
		public static final String FROM_AVATAR = "from_avatar";
		// 评论对象id
		public static final String TO_ID = "to_id";
		// 对象昵称
		public static final String TO_NAME = "to_name";
		// 头像
		public static final String TO_AVATAR = "to_avatar";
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
		public static final String CREATE_TABLE_SQL = new StringBuilder().append("CREATE TABLE ").append(TABLE_NAME).append(" (").append(_ID).append(TYPE_INTEGER).append(" PRIMARY KEY").append(SEPARATOR).append(COMMENT_ID).append(TYPE_TEXT).append(SEPARATOR).append(FROM_ID).append(TYPE_TEXT).append(SEPARATOR).append(FROM_NAME).append(TYPE_TEXT).append(SEPARATOR).append(FROM_AVATAR).append(TYPE_TEXT).append(SEPARATOR).append(TO_ID).append(TYPE_INTEGER).append(SEPARATOR).append(TO_NAME).append(TYPE_TEXT).append(SEPARATOR).append(TIMESTAMP).append(TYPE_TIMESTAMP).append(")").toString();
		/**
		 * Item URIs are this base plus "/" and a row id, as insert builds them; the base is the
		 * app authority URI with PATH appended.
		 */
		public static final Uri CONTENT_URI = AppConstants.AuthorityInfo.AUTHORITY_URI.buildUpon().appendPath(PATH).build();
	}
}
