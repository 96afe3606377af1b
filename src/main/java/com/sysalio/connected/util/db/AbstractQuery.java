package com.sysalio.connected.util.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for DB queries.
 *
 */
public abstract class AbstractQuery {
    protected String mTable;
    /**
     * Conditions are kept in insertion order. getConditionArgs relies on that order to line the
     * arguments up with the ? placeholders.
     */
    protected List<Condition> mConditions = new ArrayList<Condition>();

    /**
     * Append custom declaration of the WHERE clause.
     *
     * @param sql
     *          The SQL.
     */
    public void appendWhereClause(StringBuilder sql) {
        if (mConditions.isEmpty()) {
            return;
        }

        sql.append(" WHERE ");

        Iterator<Condition> it = mConditions.iterator();

        while (it.hasNext()) {
            Condition condition = it.next();
            // Each condition is parenthesised so an OR inside one cannot bind across the AND. For
            // example, "a=1 OR b=2" and "c=3" become WHERE (a=1 OR b=2) AND (c=3).
            sql.append("(" + condition.mCondition + ") ");

            if (it.hasNext()) {
                sql.append("AND ");
            }

        }

    }

    /**
     * Returns an array with the condition arguments.
     *
     * @return The arguments, can be null.
     */
    public String[] getConditionArgs() {
        // Returns null, not an empty array, when there are no conditions. With conditions but no
        // arguments the result is an empty array.
        if (mConditions.isEmpty()) {
            return null;
        }

        List<String> args = new ArrayList<String>(mConditions.size());

        for (Condition condition : mConditions) {
            // Conditions without an argument add no entry. Placeholders and arguments match only
            // if exactly the conditions containing a ? carry one. For example, ("a=?", "1"), ("b
            // IS NULL", null), ("c=?", "x") give {"1", "x"}.
            if (condition.getArgument() != null) {
                args.add(condition.getArgument());
            }
        }

        return args.toArray(new String[args.size()]);
    }

    /**
     * Converts this query to a valid SQL statement.
     *
     * @return The query.
     */
    public abstract String toSql();

    /**
     * Creates a new instance.
     */
    public AbstractQuery() {
    }

    /**
     * Creates a new instance.
     *
     * @param table
     *            The name of the table to query.
     */
    public AbstractQuery(String table) {
        mTable = table;
    }

    public void addCondition(String condition) {
        mConditions.add(new Condition(condition, null));
    }

    public void addCondition(String condition, String argument) {
        mConditions.add(new Condition(condition, argument));
    }

    public void addCondition(String condition, Object argument) {
        // argument must not be null; calling toString() on it would throw a NullPointerException.
        mConditions.add(new Condition(condition, argument.toString()));
    }

    public void addCondition(String condition, int argument) {
        mConditions.add(new Condition(condition, String.valueOf(argument)));
    }

    public void addCondition(String condition, long argument) {
        mConditions.add(new Condition(condition, String.valueOf(argument)));
    }

    /**
     * Set the table to query.
     *
     * @param table
     *            the name of the table
     */
    public void setTable(String table) {
        mTable = table;
    }

    /**
     * Holds a filter condition.
     *
     */
    public class Condition {
        /**
         * Both fields are final, so a copied SelectQuery can share Condition instances with the
         * original.
         */
        private final String mCondition;
        private final String mArgument;

        /**
         * Create a new instance.
         *
         * @param condition
         *            The condition.
         *
         * @param argument
         *            The argument.
         */
        public Condition(String condition, String argument) {
            mCondition = condition;
            mArgument = argument;
        }

        public String getCondition() {
            return mCondition;
        }

        public String getArgument() {
            return mArgument;
        }

        @Override
        public String toString() {
            return "(mCondition=" + mCondition + ", mArgument=" + mArgument + ")";
        }

    }

}
