/*
 * Keeps one SQLite database file, twitter.db, behind a ContentProvider. Every operation resolves
 * the uri's last path segment to the single TwitterUser table, or rejects it. The database helper
 * is built in onCreate and opens the database on first use. Each operation then passes its
 * arguments to the matching SQLiteDatabase call.
 */
package com.galvimex.twitternetcolib.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the signed-in accounts (TwitterUserTable) in SQLite, at
 * content://<package>.twitternetcolib.db.TwitterProvider/TwitterUser.
 */
public class TwitterProvider extends ContentProvider {

    /**
     * Created in onCreate; the query, insert, update and delete methods all depend on it.
     */
    private SQLiteOpenHelper dbHelper;

    public static Uri getContentUri(Context context, String table) {
        return Uri.parse("content://" + context.getPackageName() + ".twitternetcolib.db.TwitterProvider/" + table);
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper calls onCreate only when twitter.db does not exist yet, and that is
        // where the table is created.
        dbHelper = new SQLiteOpenHelper(getContext(), "twitter.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(TwitterUserTable.createSql());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * @return the table the uri names; TwitterUser is the only one.
     */
    private static String table(Uri uri) {
        // Only the last segment is checked, so a uri ending in a row id, such as
        // .../TwitterUser/5, is rejected because its last segment is "5".
        if (!TwitterUserTable.NAME.equals(uri.getLastPathSegment())) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return TwitterUserTable.NAME;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // No grouping and no having clause; the selection and sort order are passed through
        // unchanged.
        return dbHelper.getReadableDatabase().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final long rowId = dbHelper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 when the insert fails. That case becomes a null uri;
        // otherwise the new row id is appended to the uri.
        return rowId == -1 ? null : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns how many rows were changed; a null selection updates every row.
        return dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; TwitterMultiAccountFragment relies on this to remove
        // all accounts.
        return dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
