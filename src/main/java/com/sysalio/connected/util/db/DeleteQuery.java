package com.sysalio.connected.util.db;

import java.util.Iterator;

/**
 * Delete query to work with the {@link BaseDao}. You should always omit the WHERE clause and add
 * conditions instead. This makes it easier for the DAO to work with string placeholders.
 *
 */
public class DeleteQuery extends AbstractQuery {

    /**
     * Creates a new instance.
     *
     * @param table
     *            The table to query.
     */
    public DeleteQuery(String table) {
        super(table);
    }

    /**
     * Creates a new instance.
     */
    public DeleteQuery() {
    }

    /**
     * Returns the condition of this query. All conditions are AND-ed together.
     *
     * @return The condition SQL statement, empty if there are no conditions.
     */
    public String getCondition() {
        final StringBuilder builder = new StringBuilder();
        final Iterator<Condition> it = mConditions.iterator();

        while (it.hasNext()) {
            final Condition condition = it.next();
            // This is the same parenthesised AND-join as the WHERE clause, but without the WHERE
            // keyword. SQLiteDatabase.delete takes the bare where clause and adds the keyword
            // itself.
            builder.append("(" + condition.getCondition() + ")");

            if (it.hasNext()) {
                builder.append(" AND ");
            }

        }

        return builder.toString();
    }

    @Override
    public String toSql() {
        final StringBuilder sql = new StringBuilder();

        sql.append("DELETE FROM ");
        sql.append(mTable);
        sql.append(" ");
        // With no conditions no WHERE is appended, and the statement covers every row.
        appendWhereClause(sql);

        return sql.toString();
    }

    @Override
    public String toString() {
        return "DeleteQuery [mTable=" + mTable + ", mConditions=" + mConditions + "]";
    }

}
