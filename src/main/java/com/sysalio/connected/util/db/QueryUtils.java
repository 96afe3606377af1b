package com.sysalio.connected.util.db;

/**
 * Conditions for the queries' WHERE clauses; values go in as arguments.
 */
public final class QueryUtils {

    private QueryUtils() {
    }

    /** The column equals the condition's argument. */
    public static String Equals(String column) {
        return column + " = ?";
    }

    /** True for every row. */
    public static String One() {
        return "1";
    }
}
