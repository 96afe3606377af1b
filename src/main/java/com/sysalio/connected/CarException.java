package com.sysalio.connected;

import de.torvatec.idrive.BMWRemoting;

/**
 * This is the base class for all exceptions thrown by the car api.
 */
public abstract class CarException extends RuntimeException {

    public static final int ERROR_APPLICATIONID_SMALLER_ONE = 11;

    public static final int ERROR_APPLICATION_ALREADY_LOADED = 6;

    /**
     * Checked exception for objects which are not fully specified
     */
    public static final int ERROR_DATA_NOT_SET = 2;

    public static final int ERROR_DESCRIPTION_INVALID = 1;

    public static final int ERROR_DESCRIPTION_SIZE_INVALID = 7;

    public static final int ERROR_DESCRIPTION_XML_INVALID = 10;

    /**
     * Error while integrating the application
     */
    public static final int ERROR_INTEGRATION_FAILED = 12;

    /**
     * Not enough memory available.
     */
    public static final int ERROR_NOT_ENOUGH_MEMORY_AVAILABLE = 5;

    public static final int ERROR_NOT_REGISTERED_BEFORE = 4;

    public static final int ERROR_NO_HMICOMMADAPTER = 8;

    public static final int ERROR_RESOURCEDB_TOO_LARGE = 9;

    public static final int ERROR_RM_CDS_INVALID_PROPERTY = 400;

    /**
     * Property unavailable.
     */
    public static final int ERROR_RM_CDS_PROPERTY_UNAVAILABLE = 401;

    /**
     * Property forbidden.
     */
    public static final int ERROR_RM_CDS_PROPERTY_FORBIDDEN = 402;
    
    /**
     * Request rejected.
     */
    public static final int ERROR_RM_CDS_REQUEST_REJECTED = 500;

    /**
     * Error.
     */
    public static final int ERROR_RM_ERROR = 2;

    /**
     * Invalid argument.
     */
    public static final int ERROR_RM_INVALID_ARG = 4;

    /**
     * Invalid state.
     */
    public static final int ERROR_RM_INVALID_STATE = 5;

    /**
     * Invalid version.
     */
    public static final int ERROR_RM_INVALID_VERSION = 6;

    /**
     * Method not implemented.
     */
    public static final int ERROR_RM_METHOD_NOT_IMPL = 3;
    
    /**
     * Exception for multiple registration
     */
    public static final int ERROR_RM_RHMI_ALREADY_REGISTERED = 202;

    /**
     * Invalid RHMI description.
     */
    public static final int ERROR_RM_RHMI_DESCRIPTION_INVALID = 207;

    /**
     * Invalid RHMI description size.
     */
    public static final int ERROR_RM_RHMI_DESCRIPTION_SIZE = 206;

    /**
     * Exception for corrupt RHMI data.
     */
    public static final int ERROR_RM_RHMI_DESCRIPTION_XML_CORRUPT = 205;

    /**
     * RHMI Error.
     */
    public static final int ERROR_RM_RHMI_ERROR = 200;

    /**
     * Forbidden.
     */
    public static final int ERROR_RM_RHMI_FORBIDDEN = 215;

    /**
     * Checked exception all RHMI model content errors.
     */
    public static final int ERROR_RM_RHMI_INVALID_CONTENT = 213;

    /**
     * Invalid content size.
     */
    public static final int ERROR_RM_RHMI_INVALID_CONTENT_SIZE = 214;

    /**
     * Invalid identifier provided by integration.
     */
    public static final int ERROR_RM_RHMI_INVALID_ID = 212;

    /**
     * Invalid state
     */
    public static final int ERROR_RM_RHMI_INVALID_STATE = 201;

    /**
     * Invalid UUID.
     */
    public static final int ERROR_RM_RHMI_INVALID_UUID = 211;

    /**
     * Still not enough memory to store/process the RHMI data streams.
     */
    public static final int ERROR_RM_RHMI_NOT_ENOUGH_MEMORY = 203;
    
    /**
     * A description was not provided.
     */
    public static final int ERROR_RM_RHMI_NO_DESCRIPTION = 204;

    /**
     * Resource database corrupt.
     */
    public static final int ERROR_RM_RHMI_RESOURCE_DB_CORRUPT = 209;

    /**
     * Invalid resource database.
     */
    public static final int ERROR_RM_RHMI_RESOURCE_DB_INVALID = 210;

    /**
     * Checked exception that the RHMI database is too large.
     */
    public static final int ERROR_RM_RHMI_RESOURCE_DB_SIZE = 208;

    /**
     * SAS plugin already logged in
     */
    public static final int ERROR_RM_SAS_ALREADY_LOGGED_IN = 106;

    /**
     * Authentication error.
     */
    public static final int ERROR_RM_SAS_AUTH_ERROR = 100;

    /**
     * Certificate error.
     */
    public static final int ERROR_RM_SAS_CERTIFICATE = 104;

    /**
     * Download of latest CRL has failed.
     */
    public static final int ERROR_RM_SAS_CRL_UPDATE = 102;

    /**
     * Too many login attempts
     */
    public static final int ERROR_RM_SAS_LOGIN_ATTEMPTS = 103;

    /**
     * Invalid argument.
     */
    public static final int ERROR_RM_SAS_INVALID_ARGUMENT = 109;

    /**
     * No challenge response.
     */
    public static final int ERROR_RM_SAS_NO_CHALLENGE_RESPONSE = 107;

    /**
     * No session id.
     */
    public static final int ERROR_RM_SAS_NO_SESSION_ID = 105;

    /**
     * Session not logged in
     */
    public static final int ERROR_RM_SAS_SESSION_NOT_LOGGED_IN = 108;
    
    /**
     * Success.
     */
    public static final int ERROR_RM_SUCCESS = 0;

    /**
     * Exception for wrong or not yet determined version
     */
    public static final int ERROR_WRONG_VERSION = 3;

    /**
     * The error id of the specific exception.
     */
    protected int mErrorId = -1;

    /**
     * Creates a CarException with an error message.
     * 
     * @param message
     *            the error message.
     */
    public CarException(String message) {
        super(message);
    }

    /**
     * Creates a CarException with an error message and a cause.
     * 
     * @param message
     *            the error message.
     * @param cause
     *            the causing exception.
     */
    public CarException(String message, Throwable cause) {
        super(message, cause);
        setErrorId(cause);
    }

    /**
     * Creates a CarException with a cause.
     * 
     * @param cause
     *            the causing exception.
     */
    public CarException(Throwable cause) {
        super(cause);
        setErrorId(cause);
    }

    private void setErrorId(Throwable cause) {
        if (cause instanceof BMWRemoting.ServiceException) {
            mErrorId = ((BMWRemoting.ServiceException) cause).getErrorId();
        }
    }

    /**
     * Returns the error id of the exception.
     * 
     * @return the error id.
     */
    public int getErrorId() {
        return mErrorId;
    }
}
