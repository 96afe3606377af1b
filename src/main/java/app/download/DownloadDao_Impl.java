/*
 * Implements DownloadDao with Room over the download and header_field tables. Writes go through
 * adapters and a shared statement built once in the constructor, and one helper binds the download
 * columns for both insert and update, so they share a single column order. Reads build a pooled
 * RoomSQLiteQuery, hand it to queryDownloads, which maps each row with readDownload and then
 * releases the query, and withHeaderFields adds each download's header fields inside one
 * transaction. Each write runs in its own transaction and is committed only if
 * setTransactionSuccessful is reached before endTransaction.
 */
package app.download;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torvatec.downloader.models.DownloadStateInternal;
import com.torvatec.downloader.services.DownloadStateConverter;

import java.util.ArrayList;
import java.util.List;

import download.entity.DownloadEntity;
import download.entity.DownloadWithHeaderFieldEntity;
import download.entity.HeaderFieldEntity;

/**
 * Every public method works synchronously on the calling thread; the ones that call
 * assertNotSuspendingTransaction fail when called from within a suspending Room transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl extends DownloadDao {
    // The database that every statement runs on and whose transactions wrap each write below.
    public final RoomDatabase __db;

    // Inserts one download row; with INSERT OR ABORT a constraint conflict aborts the statement
    // with an error instead of replacing the existing row.
    public final EntityInsertionAdapter<DownloadEntity> __insertionAdapterOfDownloadEntity;

    // Inserts one header_field row, also with OR ABORT on conflict.
    public final EntityInsertionAdapter<HeaderFieldEntity> __insertionAdapterOfHeaderFieldEntity;

    // Turns a download state into the text stored in the state column and back; writes and reads
    // both go through this one instance, so a stored state always parses with the same converter
    // that wrote it.
    public final DownloadStateConverter __downloadStateConverter = new DownloadStateConverter();

    // Rewrites every column of the download row whose id matches the entity's id.
    public final EntityDeletionOrUpdateAdapter<DownloadEntity> __updateAdapterOfDownloadEntity;

    public final EntityDeletionOrUpdateAdapter<DownloadEntity> __deletionAdapterOfDownloadEntity;

    // One compiled statement reused across deleteById calls: acquire hands it out and release
    // gives it back for the next call.
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public DownloadDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadEntity = new EntityInsertionAdapter<DownloadEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order here must match the bind indices 1 to 11 in bindDownload.
                return "INSERT OR ABORT INTO `download` (`id`,`url`,`relativePath`,`groupId`,`state`,`totalSizeBytes`,`downloadedBytes`,`downloadId`,`expectedHashSum`,`acknowledged`,`uniqueDownloadId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadEntity value) {
                bindDownload(stmt, value);
            }
        };
        this.__insertionAdapterOfHeaderFieldEntity = new EntityInsertionAdapter<HeaderFieldEntity>(__db) {
            @Override
            public String createQuery() {
                // Columns 1 to 4 match the bind order below: id, downloadId, key, value.
                return "INSERT OR ABORT INTO `header_field` (`id`,`downloadId`,`key`,`value`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HeaderFieldEntity value) {
                // Both ids may be null and are bound as SQL NULL through bindNullable.
                bindNullable(stmt, 1, value.getEntityId());
                bindNullable(stmt, 2, value.getDownloadId());
                stmt.bindString(3, value.getKey());
                stmt.bindString(4, value.getValue());
            }
        };
        this.__updateAdapterOfDownloadEntity = new EntityDeletionOrUpdateAdapter<DownloadEntity>(__db) {
            @Override
            public String createQuery() {
                // The SET list binds placeholders 1 to 11 with bindDownload, and the WHERE id is
                // placeholder 12, so the row is located by the entity's id and keeps that id.
                return "UPDATE OR ABORT `download` SET `id` = ?,`url` = ?,`relativePath` = ?,`groupId` = ?,`state` = ?,`totalSizeBytes` = ?,`downloadedBytes` = ?,`downloadId` = ?,`expectedHashSum` = ?,`acknowledged` = ?,`uniqueDownloadId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadEntity value) {
                bindDownload(stmt, value);
                // Placeholder 12 is the WHERE id; a null entity id binds NULL, and id = NULL
                // matches no row, so such an update changes nothing.
                bindNullable(stmt, 12, value.getEntityId());
            }
        };
        this.__deletionAdapterOfDownloadEntity = new EntityDeletionOrUpdateAdapter<DownloadEntity>(__db) {
            @Override
            public String createQuery() {
                // A null entity id binds NULL here too, so the delete removes no row.
                return "DELETE FROM `download` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadEntity value) {
                bindNullable(stmt, 1, value.getEntityId());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The bound value is compared with groupId, so deleteById removes every download
                // row of that group.
                return "DELETE FROM download WHERE groupId = ?";
            }
        };
    }

    /** Binds the eleven columns of `download` in table order, from index 1. */
    private void bindDownload(SupportSQLiteStatement stmt, DownloadEntity value) {
        // Index 1 is the id; when the entity has none it is bound as NULL.
        bindNullable(stmt, 1, value.getEntityId());
        stmt.bindString(2, value.getUrl());
        stmt.bindString(3, value.getRelativePath());
        stmt.bindString(4, value.getGroupId());
        // The state is stored as the converter's text, the same form byStates and updateState bind
        // for their comparisons.
        stmt.bindString(5, __downloadStateConverter.stateToString(value.getState()));
        bindNullable(stmt, 6, value.getTotalSizeBytes());
        bindNullable(stmt, 7, value.getDownloadedBytes());
        bindNullable(stmt, 8, value.getDownloadId());
        // A missing hash sum is stored as NULL, not as text.
        if (value.getExpectedHashSum() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getExpectedHashSum());
        }
        // The flag is stored as 1 or 0; readDownload turns any non-zero value back into true.
        stmt.bindLong(10, value.isAcknowledged() ? 1 : 0);
        // A missing unique download id is stored as NULL as well.
        if (value.getUniqueDownloadId() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.getUniqueDownloadId());
        }
    }

    // Accepts any Number so Integer ids and Long sizes share one path: a value of Integer 5 is
    // bound as 5L, and null is bound as SQL NULL.
    private static void bindNullable(SupportSQLiteProgram stmt, int index, Number value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value.longValue());
        }
    }

    // isNull is checked first so that a NULL column reads back as null instead of a number.
    private static Long getNullableLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /** The download in the cursor's current row of a `SELECT * FROM download` query. */
    private DownloadEntity readDownload(Cursor _cursor) {
        // These three indices are looked up once because each column is read twice below, once for
        // the NULL check and once for the value.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfExpectedHashSum = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedHashSum");
        final int _cursorIndexOfUniqueDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueDownloadId");
        // The arguments follow the DownloadEntity constructor order; the id is read as an int, the
        // size and downloadId columns as nullable longs.
        return new DownloadEntity(
                _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "url")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "relativePath")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "groupId")),
                __downloadStateConverter.parseDownloadState(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "state"))),
                getNullableLong(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "totalSizeBytes")),
                getNullableLong(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes")),
                getNullableLong(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId")),
                _cursor.isNull(_cursorIndexOfExpectedHashSum) ? null : _cursor.getString(_cursorIndexOfExpectedHashSum),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledged")) != 0,
                _cursor.isNull(_cursorIndexOfUniqueDownloadId) ? null : _cursor.getString(_cursorIndexOfUniqueDownloadId));
    }

    // Takes ownership of the statement: it runs the query, maps each row with readDownload, then
    // closes the cursor and releases the statement even when reading throws, so callers must not
    // use the statement afterwards.
    private List<DownloadEntity> queryDownloads(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The cursor's row count presizes the list to the number of rows read.
            final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readDownload(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            // release hands the query back to the RoomSQLiteQuery pool for reuse.
            _statement.release();
        }
    }

    /** The @Relation of DownloadWithHeaderFieldEntity: each download with its header fields. */
    private List<DownloadWithHeaderFieldEntity> withHeaderFields(RoomSQLiteQuery _statement) {
        // The transaction makes the downloads and their header fields one consistent read, so no
        // write can slip in between the queries.
        __db.beginTransaction();
        try {
            final List<DownloadWithHeaderFieldEntity> _result = new ArrayList<DownloadWithHeaderFieldEntity>();
            for (DownloadEntity _download : queryDownloads(_statement)) {
                // A separate header_field query runs for each download, each acquired and released
                // inside the loop.
                final RoomSQLiteQuery _partsStatement = RoomSQLiteQuery.acquire("SELECT `id`,`downloadId`,`key`,`value` FROM `header_field` WHERE `downloadId` = ?", 1);
                // A download with a null id binds NULL, which matches no header field and yields
                // an empty list.
                bindNullable(_partsStatement, 1, _download.getEntityId());
                final Cursor _cursor = DBUtil.query(__db, _partsStatement, false, null);
                final List<HeaderFieldEntity> _parts = new ArrayList<HeaderFieldEntity>();
                try {
                    while (_cursor.moveToNext()) {
                        // The columns are read by position, 0 to 3, in the order of the SELECT
                        // above; a NULL downloadId stays null.
                        _parts.add(new HeaderFieldEntity(_cursor.getInt(0), _cursor.isNull(1) ? null : _cursor.getInt(1), _cursor.getString(2), _cursor.getString(3)));
                    }
                } finally {
                    _cursor.close();
                    _partsStatement.release();
                }
                _result.add(new DownloadWithHeaderFieldEntity(_download, _parts));
            }
            // Marks the transaction for commit; endTransaction commits it only if this line was
            // reached.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /** `SELECT * FROM download WHERE state IN (...)` with one bound placeholder per state. */
    private RoomSQLiteQuery byStates(List<? extends DownloadStateInternal> states) {
        // Builds one placeholder per state; for two states the SQL ends in state IN (?,?) and the
        // states are bound at indices 1 and 2 in list order.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM download WHERE state IN (");
        StringUtil.appendPlaceholders(_stringBuilder, states.size());
        _stringBuilder.append(")");
        // The argument count passed to acquire equals the number of placeholders, so every bind
        // index exists.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), states.size());
        int _argIndex = 1;
        for (DownloadStateInternal _item : states) {
            _statement.bindString(_argIndex++, __downloadStateConverter.stateToString(_item));
        }
        return _statement;
    }

    private RoomSQLiteQuery byGroup(String groupId) {
        // Selects every column, which is what readDownload expects to find.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download WHERE groupId = ?", 1);
        _statement.bindString(1, groupId);
        return _statement;
    }

    @Override
    public List<String> getAllDownloads() {
        // Returns each distinct groupId once, not download rows: three downloads spread over two
        // groups give a list of two ids.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT groupId FROM download", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Column 0 is groupId, the only column selected.
                _result.add(_cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadWithHeaderFieldEntity> findByPackageId(String packageId) {
        // The packageId is matched against the groupId column, and each returned download carries
        // its header fields.
        return withHeaderFields(byGroup(packageId));
    }

    @Override
    public List<DownloadEntity> findByGroupId(String groupIdKey) {
        return queryDownloads(byGroup(groupIdKey));
    }

    @Override
    public List<DownloadWithHeaderFieldEntity> findByIdList(List<? extends DownloadStateInternal> idList) {
        // The list holds states, so this returns the downloads whose state is one of them, each
        // with its header fields.
        return withHeaderFields(byStates(idList));
    }

    @Override
    public DownloadEntity findByKeys(String groupIdKey, String urlKey) {
        // Without an ORDER BY, the row returned when several match is whichever SQLite yields
        // first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download WHERE groupId = ? AND url = ?", 2);
        _statement.bindString(1, groupIdKey);
        _statement.bindString(2, urlKey);
        final List<DownloadEntity> _result = queryDownloads(_statement);
        // null when no row matches the group and URL pair.
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public long insertDownload(DownloadEntity download) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId returns the row id of the newly inserted download.
            final long _result = __insertionAdapterOfDownloadEntity.insertAndReturnId(download);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertPart(HeaderFieldEntity part) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfHeaderFieldEntity.insert(part);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<DownloadWithHeaderFieldEntity> downloads) {
        // super.insertAll runs inside this transaction, so if any insert it makes throws,
        // endTransaction rolls back everything it wrote and none of the downloads are kept.
        __db.beginTransaction();
        try {
            super.insertAll(downloads);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateDownload(DownloadEntity download) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is dropped here.
            __updateAdapterOfDownloadEntity.handle(download);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateStateByIds(String groupId, List<? extends DownloadStateInternal> idList, DownloadStateInternal state) {
        // The list holds the states to match, not ids; this call behaves exactly like
        // updateStateByGroup.
        return updateState(groupId, idList, state);
    }

    @Override
    public int updateStateByGroup(String groupId, List<? extends DownloadStateInternal> groupIdList, DownloadStateInternal state) {
        // Same statement as updateStateByIds: only rows of this group whose state is in the list
        // are changed.
        return updateState(groupId, groupIdList, state);
    }

    /** `UPDATE download SET state = ? WHERE groupId = ? AND state IN (...)`. */
    private int updateState(String groupId, List<? extends DownloadStateInternal> states, DownloadStateInternal state) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Placeholder 1 is the new state and 2 the groupId, so the list starts at 3: for states
        // [A, B] the SQL ends in IN (?,?) and A and B go to indices 3 and 4.
        _stringBuilder.append("UPDATE download SET state = ? WHERE groupId = ? AND state IN (");
        StringUtil.appendPlaceholders(_stringBuilder, states.size());
        _stringBuilder.append(")");
        // The statement is compiled on every call because the number of placeholders depends on
        // the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        _stmt.bindString(1, __downloadStateConverter.stateToString(state));
        _stmt.bindString(2, groupId);
        int _argIndex = 3;
        for (DownloadStateInternal _item : states) {
            _stmt.bindString(_argIndex++, __downloadStateConverter.stateToString(_item));
        }
        // Binding happens before the transaction opens; only the execution itself runs inside it.
        __db.beginTransaction();
        try {
            // Returns the number of rows whose state was changed.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteDownload(DownloadEntity download) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes the row matching the entity's id; the count of deleted rows is dropped.
            __deletionAdapterOfDownloadEntity.handle(download);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(String id) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction opens and given back in the outer
        // finally, even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindString(1, id);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void updateAll(List<DownloadEntity> downloads) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Updates each entity in turn within the single transaction, so either all the changes
            // are kept or none are.
            __updateAdapterOfDownloadEntity.handleMultiple(downloads);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Cursor queryCursor(String query) {
        // The bound parameter is the groupId, and the query returns only the downloadedBytes and
        // state columns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT downloadedBytes, state FROM download WHERE groupId = ?", 1);
        _statement.bindString(1, query);
        // The cursor is returned still open and the statement is not released here; closing the
        // cursor is left to the caller.
        return __db.query(_statement);
    }
}
