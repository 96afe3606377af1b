package com.sysalio.connected.util.db;

import com.sysalio.connected.internal.util.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class used to create a query to work with the {@link BaseDao}.
 *
 */
public class SelectQuery extends AbstractQuery {
    private boolean mDistinct;
    /**
     * mTable and mInnerJoins are mutually exclusive: toSql builds its FROM source from exactly one
     * of them.
     */
    private List<String> mColumns = new ArrayList<String>();
    private List<Join> mInnerJoins = new ArrayList<Join>();
    private List<String> mGroupBy = new ArrayList<String>();
    private String mHaving;
    private List<String> mOrderBy = new ArrayList<String>();

    /**
     * Creates a new instance.
     *
     * @param table
     *            The table to query.
     */
    public SelectQuery(String table) {
        super(table);
    }

    /**
     * Creates a new instance.
     */
    public SelectQuery() {
    }

    /**
     * Creates a new instance from an existing SelectQuery.
     *
     * @param selectQuery
     *            The query.
     */
    public SelectQuery(SelectQuery selectQuery) {
        // The lists are copied so that later additions to either query do not affect the other.
        // The Join and Condition elements themselves are shared.
        mDistinct = selectQuery.mDistinct;
        mColumns = new ArrayList<String>();
        mColumns.addAll(selectQuery.mColumns);
        mTable = selectQuery.mTable;
        mInnerJoins = new ArrayList<Join>();
        mInnerJoins.addAll(selectQuery.mInnerJoins);
        mGroupBy = new ArrayList<String>();
        mGroupBy.addAll(selectQuery.mGroupBy);
        mHaving = selectQuery.mHaving;
        mOrderBy = new ArrayList<String>();
        mOrderBy.addAll(selectQuery.mOrderBy);
        mConditions = new ArrayList<Condition>();
        mConditions.addAll(selectQuery.mConditions);
    }

    /**
     * Always ends with a space, even for an empty list, so the next keyword stays separated.
     */
    private void appendCommaSeparated(StringBuilder sql, Iterable<?> list) {
        Preconditions.checkNotNull(sql);
        final Iterator<?> iterator = list.iterator();

        if (iterator.hasNext()) {
            sql.append(toString(iterator.next()));

            while (iterator.hasNext()) {
                sql.append(", ");
                sql.append(toString(iterator.next()));
            }

        }

        sql.append(" ");
    }

    /**
     * Appends the INNER JOINs to the query.
     *
     * @param sql
     *            The SQL.
     * @param joins
     *            The joins.
     */
    private void appendInnerJoins(StringBuilder sql, List<Join> joins) {
        // Only the first join's left table opens the FROM list; each later join is chained on.
        // Each left table must already appear earlier in the chain. For example, joins
        // (A.id=B.aid) and (B.id=C.bid) give "A JOIN B ON A.id = B.aid JOIN C ON B.id = C.bid". A
        // plain JOIN is an inner join in SQLite.
        for (int i = 0; i < joins.size(); i++) {
            Join join = joins.get(i);

            if (i == 0) {
                sql.append(join.getLeftTable());
            }

            sql.append(" JOIN ");
            sql.append(join.getRightTable());
            sql.append(" ON ");
            sql.append(join.getLeftTable());
            sql.append(".");
            sql.append(join.getLeftColumn());
            sql.append(" = ");
            sql.append(join.getRightTable());
            sql.append(".");
            sql.append(join.getRightColumn());
        }

    }

    /**
     * Adds a column to the SELECT clause.
     *
     * @param column
     *            The column.
     */
    public void addColumn(String column) {
        mColumns.add(column);
    }

    /**
     * Adds the given list of columns to the SELECT clause.
     *
     * @param columns
     *            The columns.
     */
    public void addColumns(List<String> columns) {
        mColumns.addAll(columns);
    }

    /**
     * Adds a join to the query.
     *
     * @param join
     *            The join to add.
     */
    public void addInnerJoin(Join join) {
        List<Join> joins = new ArrayList<Join>();
        joins.add(join);
        addInnerJoins(joins);
    }

    /**
     * Adds joins to the query. Joins can only be used if no single table was specified.
     *
     * @param joins
     *            The joins to add.
     */
    public void addInnerJoins(List<Join> joins) {
        // A table set through the constructor or setTable forbids joins. setTable forbids a table
        // once joins exist.
        if (mTable != null) {
            throw new IllegalStateException(
                    "A database table was specified. "
                            + "Please either specify a single database table to select from or use joins.");
        }

        mInnerJoins.addAll(joins);
    }

    /**
     * Adds a GROUP BY clause to the query.
     *
     * @param groupBy
     *            The groupBy clause.
     */
    public void addGroupBy(String groupBy) {
        mGroupBy.add(groupBy);
    }

    /**
     * Adds the specified group by columns.
     *
     * @param groupBy
     *            columns as list.
     */
    public void addGroupBy(List<String> groupBy) {
        mGroupBy.addAll(groupBy);
    }

    /**
     * Adds an ORDER BY clause to the query.
     *
     * @param orderBy
     *            The orderBy clause.
     */
    public void addOrderBy(String orderBy) {
        mOrderBy.add(orderBy);
    }

    /**
     * Add an Order by with Cast to int set. E.g.,
     * <tt>SELECT * FROM sometable ORDER BY CAST(somecolumn AS int)</tt>.
     *
     * @param column
     *            to add, see example
     */
    public void addOrderByNumerically(String column) {
        // Sorts text values numerically, so "9" comes before "10" instead of after it.
        mOrderBy.add("CAST(" + column + " AS int)");
    }

    /**
     * Adds the specified order by column, with "DESC" appended if not ascending.
     *
     * @param orderBy
     *            The orderBy clause.
     * @param asc
     *            If true, the query is sorted by <i>ASC</i>, otherwise it is sorted by
     *            <i>DESC</i>.
     */
    public void addOrderBy(String orderBy, boolean asc) {
        if (asc) {
            // ASC is the SQL default, so nothing is appended.
            addOrderBy(orderBy);

        } else {
            addOrderBy(orderBy + " DESC");

        }

    }

    /**
     * Adds the specified order by columns.
     *
     * @param orderBy
     *            columns as list.
     */
    public void addOrderBy(List<String> orderBy) {
        mOrderBy.addAll(orderBy);
    }

    /**
     * Select distinct rows.
     *
     * @param distinct
     *            If true, the query is SELECT DISTINCT.
     */
    public void setDistinct(boolean distinct) {
        mDistinct = distinct;
    }

    /**
     * Set a custom HAVING clause to the query.
     *
     * @param having
     *            The having clause.
     */
    public void setHaving(String having) {
        mHaving = having;
    }

    @Override
    public void setTable(String table) {
        if (!mInnerJoins.isEmpty()) {
            throw new IllegalStateException(
                    "At least one join was added. "
                            + "Please either specify a single database table to select from or use joins.");
        }

        super.setTable(table);
    }

    /**
     * Converts the given item to its character sequence representation.
     *
     * @param item
     *            The item, must not be null.
     * @return The item itself if it is a character sequence, otherwise its string representation.
     */
    public CharSequence toString(Object item) {
        Preconditions.checkNotNull(item);
        CharSequence str;

        if (item instanceof CharSequence) {
            str = (CharSequence) item;

        } else {
            str = item.toString();
        }

        return str;
    }

    @Override
    public String toString() {
        return "SelectQuery [mTable=" + mTable + ", mInnerJoins=" + mInnerJoins + ", mDistinct="
                + mDistinct + ", mColumns=" + mColumns + ", mConditions=" + mConditions
                + ", mGroupBy=" + mGroupBy + ", mHaving=" + mHaving + ", mOrderBy=" + mOrderBy
                + "]";
    }

    @Override
    public String toSql() {
        final StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");

        if (mDistinct) {
            sql.append(" DISTINCT ");
        }

        // No explicit columns selects every column.
        if (mColumns.isEmpty()) {
            sql.append("* ");

        } else {
            appendCommaSeparated(sql, mColumns);
        }

        sql.append("FROM ");

        // Joins take precedence. Otherwise mTable must be set, or the FROM clause reads "null".
        if (!mInnerJoins.isEmpty()) {
            appendInnerJoins(sql, mInnerJoins);

        } else {
            sql.append(mTable);
        }

        // Clauses are appended in the order SQL requires: WHERE, GROUP BY, HAVING, ORDER BY.
        appendWhereClause(sql);

        if (!mGroupBy.isEmpty()) {
            sql.append(" GROUP BY ");
            appendCommaSeparated(sql, mGroupBy);
        }

        // A null or empty HAVING is omitted.
        if (mHaving != null && !mHaving.isEmpty()) {
            sql.append(" HAVING ");
            sql.append(mHaving);
        }

        if (!mOrderBy.isEmpty()) {
            sql.append(" ORDER BY ");

            appendCommaSeparated(sql, mOrderBy);
        }

        return sql.toString();
    }

}
