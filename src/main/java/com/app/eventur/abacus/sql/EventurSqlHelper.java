/*
 * Opens the app's SQLite file and, the first time it is created, builds the request queue table
 * and the response table. Both tables share the _id primary key named by COLUMN_ID, which is how
 * callers delete or update one row. In the response table, the path column is UNIQUE, so each path
 * holds at most one row.
 */
package com.app.eventur.abacus.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventurSqlHelper extends SQLiteOpenHelper{

    public static final String DATABASE_NAME = "eventur.db";
    /**
     * This is the AUTOINCREMENT primary key in both tables, so ids are not reused after a delete.
     */
    public static final String COLUMN_ID = "_id";
    /**
     * onUpgrade is empty, so raising this version changes nothing in an existing database.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Create table to store request data on POST request.
     */
    private static final String CREATE_REQUEST_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + EventurSchemaContract
                    .RequestDataTable.TABLE_NAME
                    + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + EventurSchemaContract
                    .RequestDataTable.API_PATH + " STRING, "
                    + EventurSchemaContract
                    .RequestDataTable.HEADERS + " TEXT, "
                    + EventurSchemaContract
                    .RequestDataTable.PARAMETERS + " TEXT, "
                    + EventurSchemaContract
                    .RequestDataTable.CAN_SEND + " STRING, "
                    + EventurSchemaContract
                    .RequestDataTable.LOCAL_ID + " INTEGER, "
                    + EventurSchemaContract
                    .RequestDataTable.ERROR_RESULT + " STRING, "
                    + EventurSchemaContract
                    .RequestDataTable.METHOD_TYPE + " INTEGER"
                    + ")";


    /**
     * Create table to store data received
     * from the server.
     */
    private static final String CREATE_RESPONSE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + EventurSchemaContract
                    .ResponseDataTable.TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + EventurSchemaContract.ResponseDataTable.API_PATH
                    + " STRING UNIQUE, "
                    + EventurSchemaContract.ResponseDataTable.RESPONSE_DATA
                    + " TEXT"
                    + ")";

    public EventurSqlHelper(Context context){

        // Passing a null factory means the default cursor is used for queries.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is first created; IF NOT EXISTS also makes
        // rerunning these statements harmless.
        db.execSQL(CREATE_RESPONSE_TABLE_SQL);
        db.execSQL(CREATE_REQUEST_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
