/*
 * Exposes the DatabaseHelper tables through a ContentProvider, with one URI per AlertTable
 * constant under the authority of the package name plus ".db.DatabaseProvider". onCreate registers
 * each table name in the shared UriMatcher, using the constant's ordinal as the match code. Every
 * data method maps the URI back to a table through AlertTable.values()[match]. Writes notify the
 * content resolver, and query cursors register for those notifications, so observers of a URI see
 * changes. An exception inside delete, insert, query or update is printed and turned into a result
 * of 0 or null.
 */
package com.galvimex.andpush.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Content provider used to manage the database.
 * 
 */
public class DatabaseProvider extends ContentProvider {

    /**
     * Static, so every provider instance in the process shares it and it is built only once.
     */
    private static UriMatcher uriMatcher;
    private DatabaseHelper dbHelper;

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int itemsDeleted = 0;

        try {
            // An unmatched URI yields NO_MATCH (-1), which indexes outside the array, so the catch
            // block runs and 0 is returned.
            itemsDeleted = dbHelper.getWritableDatabase().delete(AlertTable.values()[uriMatcher.match(uri)].tableName, where, whereArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
            itemsDeleted = 0;
        }

        return itemsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return AlertTable.values()[uriMatcher.match(uri)].tableName;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri itemUri = null;
        try {
            ContentValues values;
            if (initialValues != null) {
                // Works on a copy, so the caller's ContentValues object is not changed by
                // replace().
                values = new ContentValues(initialValues);
            } else {
                values = new ContentValues();
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = AlertTable.values()[uriMatcher.match(uri)].tableName;
            // replace() removes any row whose unique id clashes and then inserts the new one. It
            // returns -1 on error, so no URI is returned in that case.
            long rowId = db.replace(tableName, null, values);
            if (rowId > 0) {
                // The authority must match the one registered in onCreate. Example: table
                // "AlertRegistered" and row 5 give ".../AlertRegistered/5".
                Uri newUri = ContentUris.withAppendedId(Uri.parse("content://" + getContext().getPackageName() + ".db.DatabaseProvider/" + tableName), rowId);
                getContext().getContentResolver().notifyChange(newUri, null);
                itemUri = newUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        if (uriMatcher == null) { // Optimisation to be sure the URI matcher is intialized once
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            for (int i = 0; i < AlertTable.values().length; i++) {
                AlertTable alertTable = AlertTable.values()[i];
                uriMatcher.addURI(getContext().getPackageName() + ".db.DatabaseProvider", alertTable.tableName, i);
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(AlertTable.values()[uriMatcher.match(uri)].tableName);
            cursor = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int itemsUpdated = 0;

        try {
            // Uses the same index lookup as delete, and notifyChange runs even when zero rows
            // matched.
            itemsUpdated = dbHelper.getWritableDatabase().update(AlertTable.values()[uriMatcher.match(uri)].tableName, values, where, whereArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
            itemsUpdated = 0;
        }

        return itemsUpdated;
    }
}
