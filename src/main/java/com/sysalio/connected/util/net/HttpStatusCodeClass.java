package com.sysalio.connected.util.net;

/**
 * Enum for categorizing HTTP status codes.
 */
public enum HttpStatusCodeClass {

    /** For informational status codes (100 to 199). */
    INFORMATIONAL,

    /** For success status codes (200 to 299). */
    SUCCESS,

    /** For redirection status codes (300 to 399). */
    REDIRECTION,

    /** For client error status codes (400 to 499). */
    CLIENT_ERROR,

    /** For server error status codes (500 to 599). */
    SERVER_ERROR,

    /** For invalid status codes (< 100, > 599). */
    INVALID;

    /**
     * Returns the enum constant corresponding to the provided HTTP status code.
     * 
     * @param statusCode
     *            an HTTP status code.
     * @return the enum constant corresponding to the provided HTTP status code.
     */
    public static HttpStatusCodeClass valueOf(int statusCode) {
        if ((statusCode >= 100) && (statusCode < 200)) {
            return INFORMATIONAL;
        } else if ((statusCode >= 200) && (statusCode < 300)) {
            return SUCCESS;
        } else if ((statusCode >= 300) && (statusCode < 400)) {
            return REDIRECTION;
        } else if ((statusCode >= 400) && (statusCode < 500)) {
            return CLIENT_ERROR;
        } else if ((statusCode >= 500) && (statusCode < 600)) {
            return SERVER_ERROR;
        } else {
            return INVALID;
        }
    }

    /**
     * Enum constants are singletons, so equals here compares identity.
     */
    private static boolean belongsToHttpStatusCodeClass(int statusCode, HttpStatusCodeClass status) {
        return HttpStatusCodeClass.valueOf(statusCode).equals(status);
    }

    /**
     * Checks whether the provided HTTP status code is a
     * {@link #CLIENT_ERROR status code}.
     * 
     * @param statusCode
     *            an HTTP status code.
     * @return {@code true} if the provided HTTP status code is a
     *         {@link #CLIENT_ERROR status code}, {@code false} otherwise.
     */
    public static boolean isClientError(int statusCode) {
        return belongsToHttpStatusCodeClass(statusCode, CLIENT_ERROR);
    }

    /**
     * Checks whether the provided HTTP status code is a
     * {@link #INFORMATIONAL status code}.
     * 
     * @param statusCode
     *            an HTTP status code.
     * @return {@code true} if the provided HTTP status code is a
     *         {@link #INFORMATIONAL status code}, {@code false} otherwise.
     */
    public static boolean isInformational(int statusCode) {
        return belongsToHttpStatusCodeClass(statusCode, INFORMATIONAL);
    }

    /**
     * Checks whether the provided HTTP status code is an {@link #INVALID status
     * code}.
     * 
     * @param statusCode
     *            an HTTP status code.
     * @return {@code true} if the provided HTTP status code is an
     *         {@link #INVALID status code}, {@code false} otherwise.
     */
    public static boolean isInvalid(int statusCode) {
        return belongsToHttpStatusCodeClass(statusCode, INVALID);
    }

    /**
     * Checks whether the provided HTTP status code is a
     * {@link #REDIRECTION status code}.
     * 
     * @param statusCode
     *            an HTTP status code.
     * @return {@code true} if the provided HTTP status code is a
     *         {@link #REDIRECTION status code}, {@code false} otherwise.
     */
    public static boolean isRedirection(int statusCode) {
        return belongsToHttpStatusCodeClass(statusCode, REDIRECTION);
    }

    /**
     * Checks whether the provided HTTP status code is a
     * {@link #SERVER_ERROR status code}.
     * 
     * @param statusCode
     *            an HTTP status code.
     * @return {@code true} if the provided HTTP status code is a
     *         {@link #SERVER_ERROR status code}, {@code false} otherwise.
     */
    public static boolean isServerError(int statusCode) {
        return belongsToHttpStatusCodeClass(statusCode, SERVER_ERROR);
    }

    /**
     * Checks whether the provided HTTP status code is a
     * {@link #SUCCESS status code}.
     * 
     * @param statusCode
     *            an HTTP status code.
     * @return {@code true} if the provided HTTP status code is a
     *         {@link #SUCCESS status code}, {@code false} otherwise.
     */
    public static boolean isSuccess(int statusCode) {
        return belongsToHttpStatusCodeClass(statusCode, SUCCESS);
    }
}
