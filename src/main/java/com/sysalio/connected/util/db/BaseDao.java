package com.sysalio.connected.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysalio.connected.car.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for DAOs.
 *
 * @param <E> the type of entity this DAO handles
 * @param <K> the type of the primary key
 */
public abstract class BaseDao<E, K> {
    private static final Logger sLogger = Logger.getLogger("connected.util.db");
    /**
     * SQLite's default limit on the number of terms in one compound SELECT. insert(List) splits
     * its UNION chain so that no statement exceeds it.
     */
    public static final int SQLITE_MAX_COMPOUND_SELECT = 500;
    private final SQLiteDatabase mDb;
    private final TableConfig mTableConfig;
    private final RowMapper<E> mRowMapper;

    /**
     * Creates a new instance of this DAO. Typically, you should call this in your DAL.
     *
     * @param db The database.
     * @param tableConfig The table configuration.
     * @param rowMapper The mapper for mapping a database row to an entity.
     */
    public BaseDao(final SQLiteDatabase db, final TableConfig tableConfig, final RowMapper<E> rowMapper) {
        mDb = db;
        mTableConfig = tableConfig;
        mRowMapper = rowMapper;
    }

    /**
     * This method is used to convert an entity to Android database values.
     *
     * @param entity The entity.
     * @return The converted entity.
     */
    public abstract ContentValues toContentValues(E entity);

    /**
     * This method is used to get the (primary) key of an entity.
     *
     * @param entity The entity.
     * @return The key of the given entity.
     */
    public abstract K getKey(E entity);

    /**
     * Selects the first row for a database query. The result is mapped by the row mapper specified
     * in the constructor.
     *
     * @param query The query.
     * @return The entity or null if not found.
     */
    public E get(final SelectQuery query) {
        final String sql = query.toSql();
        sLogger.d("get(): %s", sql);
        // Arguments bind positionally to the ? placeholders of the conditions, in insertion order.
        final Cursor cursor = mDb.rawQuery(sql, query.getConditionArgs());
        E entity = null;

        // Only the first row is mapped; any further rows are ignored.
        if (cursor.moveToFirst()) {
            entity = mRowMapper.map(cursor);
        }

        cursor.close();
        return entity;
    }

    /**
     * Selects the data for the given query. The result is mapped by the row mapper specified in the
     * constructor.
     *
     * @param query The query.
     * @return The data, never null.
     */
    public List<E> getList(final SelectQuery query) {
        final List<E> entityList = new ArrayList<E>();
        final String sql = query.toSql();
        sLogger.d("getList(): %s", sql);
        final Cursor cursor = mDb.rawQuery(sql, query.getConditionArgs());

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                entityList.add(mRowMapper.map(cursor));
                cursor.moveToNext();
            }
        }

        cursor.close();
        return entityList;
    }

    /**
     * Inserts (saves) an entity in the database.
     *
     * @param entity The entity to save.
     * @return The ID of the inserted row.
     */
    public long insert(final E entity) {
        final ContentValues values = toContentValues(entity);
        return mDb.insert(mTableConfig.getTableName(), null, values);
    }

    /**
     * Inserts multiple entities in the database, in batches of at most
     * {@link #SQLITE_MAX_COMPOUND_SELECT} rows per statement.
     *
     * @param entities The entities to insert.
     */
    public void insert(final List<E> entities) {
        // An empty list issues no statement.
        if (!entities.isEmpty()) {
            int offset = 0;
            // numOfEntities is the exclusive end index of the current batch, not its size; offset
            // is its start. For 1200 entities the batches are [0,500), [500,1000) and [1000,1200).
            int numOfEntities = SQLITE_MAX_COMPOUND_SELECT;

            if (entities.size() < numOfEntities) {
                numOfEntities = entities.size();
            }

            do {
                final StringBuilder sql = new StringBuilder();
                sql.append("INSERT INTO ");
                sql.append(mTableConfig.getTableName());
                // Values are listed positionally without a column list. getColumns() must
                // therefore hold every table column, in the table's own order.
                sql.append(" SELECT * FROM (");

                for (int i = offset; i < numOfEntities; i++) {
                    sql.append("SELECT ");

                    for (int j = 0; j < mTableConfig.getColumns().length; j++) {
                        final ContentValues values = toContentValues(entities.get(i));
                        final Object value = values.get(mTableConfig.getColumns()[j]);

                        if (value != null) {
                            sql.append("'");
                            // Every non-null value is written as a quoted text literal with
                            // embedded quotes doubled, so O'Neil becomes 'O''Neil'. The column's
                            // affinity decides the stored type.
                            sql.append(String.valueOf(value).replace("'", "''"));
                            sql.append("'");

                        } else {
                            sql.append("NULL");
                        }

                        if (j < mTableConfig.getColumns().length - 1) {
                            sql.append(", ");
                        }

                    }

                    // The last SELECT of the batch closes the subquery opened after FROM.
                    if (i < numOfEntities - 1) {
                        sql.append(" UNION ALL ");

                    } else {
                        // Close brackets.
                        sql.append(")");
                    }

                }

                sLogger.d("insert(): %s", sql.toString());
                mDb.execSQL(sql.toString());

                offset = numOfEntities;

                if (entities.size() - numOfEntities > 0) {
                    numOfEntities = entities.size() > numOfEntities + SQLITE_MAX_COMPOUND_SELECT ?
                            numOfEntities + SQLITE_MAX_COMPOUND_SELECT : entities.size();

                } else {
                    break;
                }

            } while (true);

        }

    }

    /**
     * Inserts or replaces an entity in the database.
     *
     * @param entity The entity to insert/replace.
     */
    public void insertOrReplace(final E entity) {
        final ContentValues values = toContentValues(entity);
        final StringBuilder sql = new StringBuilder();
        // VALUES has no column list, so getColumns() must match the table's columns in count and
        // order.
        sql.append("INSERT OR REPLACE INTO " + mTableConfig.getTableName() + " VALUES (");
        int i = 0;

        for (String column : mTableConfig.getColumns()) {
            final Object value = values.get(column);

            if (value != null) {
                sql.append("'");
                // replaceAll takes a regex, but a single quote has no special meaning there, so
                // this behaves like replace.
                sql.append(String.valueOf(value).replaceAll("'", "''"));
                sql.append("'");

            } else {
                sql.append("NULL");
            }

            // i++ compares before incrementing, so no comma follows the last value.
            if (i++ < mTableConfig.getColumns().length - 1) {
                sql.append(", ");
            }

        }

        sql.append(")");

        sLogger.d("insertOrReplace(): %s", sql.toString());
        mDb.execSQL(sql.toString());
    }

    /**
     * Updates an entity in the database.
     *
     * @param entity The entity to update.
     * @return The number of affected rows.
     */
    public int update(final E entity) {
        final ContentValues values = toContentValues(entity);
        // getKey must not return null; its toString() is bound to the primary-key placeholder.
        return mDb.update(mTableConfig.getTableName(), values, mTableConfig.getPrimaryKeyColumn()
                + "=?", new String[] { getKey(entity).toString() });
    }

    /**
     * Deletes an entity from the database.
     *
     * @param entity The entity to delete.
     * @return The number of affected rows.
     */
    public int delete(final E entity) {
        final DeleteQuery query = new DeleteQuery(mTableConfig.getTableName());
        query.addCondition(QueryUtils.Equals(mTableConfig.getPrimaryKeyColumn()), getKey(entity));
        return delete(query);
    }

    /**
     * Deletes an entity from the database by a given primary key.
     *
     * @param pk The primary key of the entity to delete.
     * @return The number of affected rows.
     */
    public int deleteByKey(final K pk) {
        final DeleteQuery query = new DeleteQuery(mTableConfig.getTableName());
        query.addCondition(QueryUtils.Equals(mTableConfig.getPrimaryKeyColumn()), pk);
        return delete(query);
    }

    /**
     * Deletes data from the database.
     *
     * @param query The DeleteQuery.
     * @return The number of affected rows.
     */
    public int delete(final DeleteQuery query) {
        sLogger.d("delete(): %s", query.toSql());
        // Executes getCondition() against the configured table name. The query's own table and
        // toSql() appear only in the debug log.
        return mDb.delete(mTableConfig.getTableName(), query.getCondition(),
                query.getConditionArgs());
    }

    /**
     * Deletes all entities from the database.
     *
     * @return The number of affected rows.
     */
    public int deleteAll() {
        final DeleteQuery query = new DeleteQuery(mTableConfig.getTableName());
        query.addCondition(QueryUtils.One());
        return delete(query);
    }

    /**
     * Selects all entities from the database.
     *
     * @return The data, never null.
     */
    public List<E> getAll() {
        final SelectQuery query = new SelectQuery(mTableConfig.getTableName());
        // No conditions means no WHERE clause, so every row is returned.
        return getList(query);
    }

    /**
     * Returns an entity by the given primary key.
     *
     * @param pk The primary key of the entity to select.
     *
     * @return The entity or null if not found.
     */
    public E getByKey(final K pk) {
        final SelectQuery query = new SelectQuery(mTableConfig.getTableName());
        query.addCondition(QueryUtils.Equals(mTableConfig.getPrimaryKeyColumn()), pk);
        return get(query);
    }

    /**
     * Returns an entity by the given row ID.
     *
     * @param rowId The ID of the row.
     * @return The entity or null if not found.
     */
    public E getByRowId(final long rowId) {
        final SelectQuery query = new SelectQuery(mTableConfig.getTableName());
        // ROWID is SQLite's implicit row identifier, the same value insert(E) returns.
        query.addCondition(QueryUtils.Equals("ROWID"), rowId);
        return get(query);
    }

}
