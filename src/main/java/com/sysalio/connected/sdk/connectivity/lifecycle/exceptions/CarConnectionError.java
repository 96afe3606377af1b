package com.sysalio.connected.sdk.connectivity.lifecycle.exceptions;

/**
 * The CarConnectionError class represents an error
 * that occurs during lifecycle of the {@link com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection}.
 */
public class CarConnectionError extends Exception {

    /**
     * Enum with possible error conditions during lifecycle of the CarConnection.
     */
    public enum Error {
        /**
         * Pairing error occurred during lifecycle of the {@link com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection}.
         */
        PAIRING_FAILED,
        /**
         * One or more Wi-Fi related permissions required are not included in Manifest.xml
         */
        WIFI_MANIFEST_PERMISSIONS_MISSING,
        /**
         * The IDL/ETCH definitions of the mobile app use a major version higher than the version used by the car.
         */
        ETCH_IDL_VERSION_HIGHER_THAN_CAR,
        /**
         * The IDL/ETCH definitions of the mobile app use a major version lower than the version used by the car.
         */
        ETCH_IDL_VERSION_LOWER_THAN_CAR,
        /**
         * The A4A service is not available on the car head unit.
         */
        A4A_SERVICE_NOT_AVAILABLE,
        /**
         * User has explicitly rejected pairing dialog.
         */
        JWT_PAIRING_USER_REJECTED,
    }

    /**
     * The cause is kept here, not in Exception's own cause; getCause returns this field, which is
     * null unless the cause constructor was used.
     */
    private Exception mCause;
    /**
     * Null unless the message constructor was used. Exception's own getMessage() is null for every
     * constructor here, so callers need getErrorMessage().
     */
    private String mErrorMessage;
    /**
     * Not checked for null; the constructors' documentation leaves non-null to the caller.
     */
    private final Error mError;

    /**
     * Instance of the error that occurs during lifecycle of the {@link com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection}.
     *
     * @param error The non null instance of {@link Error} that caused by this exception.
     */
    public CarConnectionError(final Error error) {
        mError = error;
    }

    /**
     * See {@link CarConnectionError#CarConnectionError(Error)} for details.
     *
     * @param error   The non null instance of {@link Error} that caused by this exception.
     * @param message Additional error message.
     */
    public CarConnectionError(final Error error, final String message) {
        mError = error;
        mErrorMessage = message;
    }

    /**
     * See {@link CarConnectionError#CarConnectionError(Error)} for details.
     *
     * @param error The non null instance of {@link Error} that caused by this exception.
     * @param cause Cause for the error.
     */
    public CarConnectionError(final Error error, final Exception cause) {
        mError = error;
        mCause = cause;
    }

    @Override
    public Exception getCause() {
        return mCause;
    }

    /**
     * Returns instance of {@link Error} - non null error that caused by this exception.
     *
     * @return non null instance of {@link Error}.
     */
    public Error getError() {
        return mError;
    }

    /**
     * Returns error message.
     *
     * @return error message.
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        // A missing message prints as "null" through %s, while a missing cause prints as "N/A".
        return String.format("Error: %s, ErrorMessage: %s, CauseMessage: %s",
                mError, mErrorMessage, mCause == null ? "N/A" : mCause.getMessage());
    }
}
