package cn.evmerix.inman.d;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the selection of one query, update or delete on a table. Each where call adds a
 * condition, joined to the others with AND; an empty selection adds nothing. Values go in as
 * "?" arguments.
 */
public class QueryBuilder {

    /**
     * Must be set through table() before query, update or delete.
     */
    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<String>();

    public QueryBuilder table(String table) {
        this.table = table;
        return this;
    }

    public QueryBuilder where(String condition, String... args) {
        // An empty condition is skipped together with its args, so no stray "?" values are added.
        if (TextUtils.isEmpty(condition)) {
            return this;
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        // Each condition is wrapped in parentheses so an OR inside it stays within it. For
        // example, where("a=? OR b=?") then where("c=?") gives "(a=? OR b=?) AND (c=?)".
        selection.append('(').append(condition).append(')');
        if (args != null) {
            // Args are collected in call order and must line up with the "?" marks in that order.
            selectionArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    private String selection() {
        // null means no WHERE clause: query reads every row, and update or delete touch every row
        // of the table.
        return selection.length() > 0 ? selection.toString() : null;
    }

    private String[] selectionArgs() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    public Cursor query(SQLiteDatabase db, String[] projection, String orderBy) {
        return db.query(table, projection, selection(), selectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, selection(), selectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(table, selection(), selectionArgs());
    }
}
