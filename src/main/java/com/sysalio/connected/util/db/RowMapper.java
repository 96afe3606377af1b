package com.sysalio.connected.util.db;

import android.database.Cursor;

/**
 * Makes an entity of the cursor's current row.
 */
public interface RowMapper<E> {

    E map(Cursor cursor);
}
