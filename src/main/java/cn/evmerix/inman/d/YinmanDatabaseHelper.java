/*
 * Creates and opens the app's SQLite database at version 2 through SQLiteOpenHelper. A fresh
 * install runs onCreate and gets the region and ADDRESS tables plus four version-2 tables
 * (article, comment, message, replay). An install still at version 1 runs onUpgrade, which adds
 * only those four. The version-2 DDL is written out twice, once in each method, so a column change
 * has to be made in both to keep new and upgraded installs alike.
 */
package cn.evmerix.inman.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YinmanDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "yinman.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions on the
     * next open.
     */
    public static final int DATABASE_VERSION = 2;

    public static final String CREATE_REGION_TABLE = "create table region (_id integer primary key autoincrement,id integer not null,pid integer not null, name text not null)";

    /**
     * Only tell and zipcode may be null; every other column is declared not null, so inserts must
     * supply them.
     */
    public static final String CREATE_ADDRESS_TABLE = "create table ADDRESS (_id integer primary key autoincrement,address_id text not null, checked integer not null, city_id text not null, city_name text not null, consignee text not null, detail text not null, district_id text not null, district_name text not null, phone text not null, province_id text not null, province_name text not null,support_cod text not null, tell text , zipcode text  )";

    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    public YinmanDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns getWritableDatabase(), which opens the file and runs onCreate or onUpgrade on first
     * use; the context argument plays no part.
     */
    public SQLiteDatabase openWritableDatabase(Context context) {
        return this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_REGION_TABLE);
        db.execSQL(CREATE_ADDRESS_TABLE);

        // V2
        db.execSQL("CREATE TABLE article (_id INTEGER PRIMARY KEY,server_id TEXT,img TEXT,type INTEGER,is_gone BOOLEAN,is_hot BOOLEAN,title TEXT,timestamp TIMESTAMP,url INTEGER,content TEXT,share_url TEXT,summary TEXT,integral INTEGER,like_num INTEGER,comment_num INTEGER,change_timeStamp TIMESTAMP )");
        db.execSQL("CREATE TABLE comment (_id INTEGER PRIMARY KEY,server_id TEXT,article_id TEXT,article_title TEXT,article_type TEXT,article_status INTEGER,author_id TEXT,name INTEGER,avatar TEXT,level TEXT,timestamp TIMESTAMP,longitude FLOAT,latitude FLOAT,city TEXT,distinguish TEXT,address TEXT,content TEXT,reply TEXT,img TEXT,like_detail TEXT)");
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY,server_id TEXT,from_id TEXT,from_name TEXT,from_avatar TEXT,flag INTEGER,content TEXT,type INTEGER,article_id TEXT,article_title TEXT,comment_id TEXT,comment_content TEXT,timestamp TIMESTAMP)");
        db.execSQL("CREATE TABLE replay (_id INTEGER PRIMARY KEY,commen_id TEXT,from_id TEXT,from_name TEXT,from_avatar TEXT,to_id INTEGER,to_name TEXT,timestamp TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // v1 to v2
        if (i == 1) {
            // i is the stored version and i1 the new one; only a stored version of 1 runs these
            // statements, so 1 to 2 creates the four tables while any other pair changes nothing.
            db.execSQL("CREATE TABLE article (_id INTEGER PRIMARY KEY,server_id TEXT,img TEXT,type INTEGER,is_gone BOOLEAN,is_hot BOOLEAN,title TEXT,timestamp TIMESTAMP,url INTEGER,content TEXT,share_url TEXT,summary TEXT,integral INTEGER,like_num INTEGER,comment_num INTEGER,change_timeStamp TIMESTAMP )");
            db.execSQL("CREATE TABLE comment (_id INTEGER PRIMARY KEY,server_id TEXT,article_id TEXT,article_title TEXT,article_type TEXT,article_status INTEGER,author_id TEXT,name INTEGER,avatar TEXT,level TEXT,timestamp TIMESTAMP,longitude FLOAT,latitude FLOAT,city TEXT,distinguish TEXT,address TEXT,content TEXT,reply TEXT,img TEXT,like_detail TEXT)");
            db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY,server_id TEXT,from_id TEXT,from_name TEXT,from_avatar TEXT,flag INTEGER,content TEXT,type INTEGER,article_id TEXT,article_title TEXT,comment_id TEXT,comment_content TEXT,timestamp TIMESTAMP)");
            db.execSQL("CREATE TABLE replay (_id INTEGER PRIMARY KEY,commen_id TEXT,from_id TEXT,from_name TEXT,from_avatar TEXT,to_id INTEGER,to_name TEXT,timestamp TIMESTAMP)");
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
