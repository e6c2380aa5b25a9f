/*
 * Content provider that keeps local scores in one SQLite table, the store that
 * ScoreBoard.getLocalScores queries through the content resolver. Queries, inserts and updates go
 * straight to that table, and the URI serves only as the base of the row URI that insert returns.
 * Deletes are refused. The open helper is created in onCreate, and the database itself is opened
 * on the first query, insert or update.
 */
package com.bribenix.api.scoreclient.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Local scores: table score behind ScoreContract.CONTENT_URI
 */
public class ScoreProvider extends ContentProvider {
    private static final String TABLE = "score";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper is built at database version 1 and its onUpgrade is empty, so raising the
        // version leaves the existing table untouched.
        helper = new SQLiteOpenHelper(getContext(), "scores.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + ScoreContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + ScoreContract.MODE + " INTEGER, " + ScoreContract.NAME + " TEXT, "
                        + ScoreContract.SCORE + " INTEGER, " + ScoreContract.TIME + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is not checked, so every query reads the score table whatever path it names.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row's id from SQLite is appended to the given URI to form the returned row
        // address.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throwing here means no caller can remove scores through this provider.
        throw new UnsupportedOperationException();
    }
}
