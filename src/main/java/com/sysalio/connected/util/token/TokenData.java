package com.sysalio.connected.util.token;

/**
 * Data container for token requests.
 * 
 */
public class TokenData {

    /** No VIN instance. */
    private static final String NO_VIN = "";

    /** The Base URL. */
    private final String mUrl;

    /** The user email instance. */
    private final String mEmail;

    /** The user password. */
    private final String mPassword;

    /** The authorization. */
    private final String mAuthorization;

    /** The VIN. */
    private final String mVin;

    /**
     * Create an instance of this class.
     * 
     * @param url
     * the base url
     * @param email
     * the user email.
     * @param password
     * the user password.
     * @param authorization
     * required authorization.
     */
    public TokenData(String url, String email, String password, String authorization) {
        // The VIN defaults to the empty string. TokenDownloader replaces an empty VIN with its
        // default test VIN before sending.
        this(url, email, password, authorization, NO_VIN);
    }

    /**
     * Create an instance of this class.
     * 
     * @param url
     * the base url
     * @param email
     * the user email.
     * @param password
     * the user password.
     * @param authorization
     * required authorization.
     * @param vin
     * the VIN.
     */
    public TokenData(String url, String email, String password, String authorization, String vin) {
        // Values are stored as given. No argument is checked, so any of them may be null.
        mUrl = url;
        mEmail = email;
        mPassword = password;
        mAuthorization = authorization;
        mVin = vin;
    }

    public String getAuthorization() {
        return mAuthorization;
    }

    /**
     * Get the url base URL of this instance.
     * 
     * @return the base URL.
     */
    public String getUrl() {
        return mUrl;
    }

    public String getUserEmail() {
        return mEmail;
    }

    public String getUserPassword() {
        return mPassword;
    }

    public String getVin() {
        return mVin;
    }
}
