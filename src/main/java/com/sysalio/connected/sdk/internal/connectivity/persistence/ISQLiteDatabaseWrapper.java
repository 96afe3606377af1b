/*
 * Declares the two database operations callers use, raw SQL and row insertion, with failures
 * surfacing as SQLException.
 */
package com.sysalio.connected.sdk.internal.connectivity.persistence;

import android.content.ContentValues;
import android.database.SQLException;

interface ISQLiteDatabaseWrapper {

    public void execSQL(String sql)
            throws SQLException;

    public long insertOrThrow(String table, ContentValues values)
            throws SQLException;

}
