/*
 * Implements SettingsDao on a RoomDatabase. Inserts bind an entity into an INSERT OR REPLACE
 * statement inside a transaction. Lookups bind the key into a pooled query, read the first
 * matching row through a cursor and map it to a SettingsEntity.
 */
package app.download;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import download.entity.SettingsEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDao_Impl implements SettingsDao {
    public final RoomDatabase __db;

    // Holds the INSERT OR REPLACE statement for every insert and binds key and value on each call.
    public final EntityInsertionAdapter __insertionAdapterOfSettingsEntity;

    public SettingsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSettingsEntity = new EntityInsertionAdapter<SettingsEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `settings` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SettingsEntity value) {
                // Columns are bound by position, 1 for key and 2 for value, matching the column
                // order in createQuery; a null field is stored as SQL NULL, and the value is
                // stored as raw bytes in a blob.
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindBlob(2, value.getValue());
                }
            }
        };
    }

    @Override
    public void insertSetting(SettingsEntity setting) {
        __db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
        // block then rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSettingsEntity.insert(setting);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public SettingsEntity getSetting(String key) {
        final String _sql = "SELECT * FROM settings WHERE key=?";
        // Takes a pooled query with one argument slot, which release must hand back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key is bound as NULL, and key=NULL is never true in SQL, so that lookup finds no
        // row and returns null.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name, and a missing column throws instead of
            // reading a wrong index.
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final SettingsEntity _result;
            // Only the first row is read; with no row the result is null.
            if (_cursor.moveToFirst()) {
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                final byte[] _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getBlob(_cursorIndexOfValue);
                }
                _result = new SettingsEntity(_tmpKey,_tmpValue);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Reports that no type converters are required.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
