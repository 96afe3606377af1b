/*
 * Forwards execSQL and insertOrThrow unchanged to a platform SQLiteDatabase, so the version 4
 * migration can be driven through the ISQLiteDatabaseWrapper interface.
 */
package com.sysalio.connected.sdk.internal.connectivity.persistence;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class SQLiteDatabaseWrapper implements ISQLiteDatabaseWrapper {

    private final SQLiteDatabase mSqLiteDatabase;

    public SQLiteDatabaseWrapper(SQLiteDatabase sqLiteDatabase) {
        mSqLiteDatabase = sqLiteDatabase;
    }

    @Override
    public void execSQL(String sql) throws android.database.SQLException {
        mSqLiteDatabase.execSQL(sql);
    }

    @Override
    public long insertOrThrow(String table, ContentValues values) throws android.database.SQLException {
        // With a null nullColumnHack, an empty ContentValues cannot be inserted and raises.
        return mSqLiteDatabase.insertOrThrow(table, null, values);
    }
}
