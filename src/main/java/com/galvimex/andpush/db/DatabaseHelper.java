package com.galvimex.andpush.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper to create/migrate the database.
 * 
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * All the store's tables live in this file.
     */
    private static final String DATABASE_NAME = "bo.db";
    /**
     * Raising this runs onUpgrade, which drops all stored alerts.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Order matches the table columns created in onCreate.
     */
    public static final String[] alertColumns = new String[] { "id", "periods", "scores", "lineups", "cards" };
    public static final String[] alertColumnsList = new String[] { "id", "periods", "scores", "lineups", "cards" };

    /**
     * Constructor
     * 
     * @param context - context used to open or create the database
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Method called during creation of the database
     */
    @Override
    public final void onCreate(final SQLiteDatabase db) {
        try {
            // The alert tables' id is unique, so replace() in the provider overwrites the row of
            // that id. Failures are swallowed silently.
            db.execSQL("CREATE TABLE " + AlertTable.MATCH_ALERTS.tableName + "(id BIGINT UNIQUE, periods INTEGER, scores INTEGER, lineups INTEGER, cards INTEGER);");
            db.execSQL("CREATE TABLE " + AlertTable.TEAM_ALERTS.tableName + "(id BIGINT UNIQUE, periods INTEGER, scores INTEGER, lineups INTEGER, cards INTEGER);");
            db.execSQL("CREATE TABLE " + AlertTable.MATCHED_NOTIFIED.tableName + "(id BIGINT);");
            db.execSQL("CREATE TABLE " + AlertTable.PODCAST_READ.tableName + "(url TEXT);");
        } catch (Exception e) {
        }
    }

    /**
     * Method called during an upgrade of the database (called if the current database version is higher than the one of the existing database)
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldV, final int newV) {
        try {
            // Upgrades do not migrate data. All tables are dropped and recreated empty.
            db.execSQL("DROP TABLE IF EXISTS " + AlertTable.MATCH_ALERTS.tableName);
            db.execSQL("DROP TABLE IF EXISTS " + AlertTable.TEAM_ALERTS.tableName);
            db.execSQL("DROP TABLE IF EXISTS " + AlertTable.MATCHED_NOTIFIED.tableName);
            db.execSQL("DROP TABLE IF EXISTS " + AlertTable.PODCAST_READ.tableName);
        } catch (Exception e) {
        }

        onCreate(db);
    }

}
