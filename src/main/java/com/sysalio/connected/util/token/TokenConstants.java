package com.sysalio.connected.util.token;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Token constants.
 * 
 */
public class TokenConstants {

    /** The production server. */
    public static final String HERE_PRODUCTION_SERVER = "https://production-server.example";

    /** The integration server. */
    public static final String HERE_INTEGRATION_SERVER = "https://integration-server.example";

    /** The Client ID for the integration server. */
    public static final String ID_CE_CA_MINI_ONLINESEARCH_CLIENT_ID_INT =
            "YOUR_CLIENT_ID";

    /** The Client secret for the integration server. */
    public static final String ID_CE_CA_MINI_ONLINESEARCH_CLIENT_SECRET_INT =
            "YOUR_INT_CLIENT_SECRET";

    /** The Client ID for the production server. */
    public static final String ID_CE_CA_MINI_ONLINESEARCH_CLIENT_ID_PROD =
            "YOUR_CLIENT_ID";

    /** The Client secret for the production server. */
    public static final String ID_CE_CA_MINI_ONLINESEARCH_CLIENT_SECRET_PROD =
            "YOUR_CLIENT_SECRET";

    /** The http Path for requesting an authentication token */
    public static final String HERE_TOKEN_PATH = "/nlp/oauth/token";

    /**
     * Get the BASE-64 encoded authorization.
     * 
     * @return the authorization.
     */
    public static String getBase64Authorization() {
        String authorization = null;
        // This always uses the production pair, joined as id:secret for HTTP Basic authorization.
        String message = ID_CE_CA_MINI_ONLINESEARCH_CLIENT_ID_PROD
                + ":" + ID_CE_CA_MINI_ONLINESEARCH_CLIENT_SECRET_PROD;
        try {
            // NO_WRAP keeps the result on one line, as a header value needs. For example, "a:b"
            // encodes to "YTpi". If the catch runs, null is returned.
            authorization = Base64.encodeToString(message.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // Should never happen, because UTF-8 is a required charset by Java.
        }
        return authorization;
    }

    /**
     * Get the base URL for a server.
     * 
     * @return the base URL.
     */
    public static String getServerUrl() {
        // This always returns production. The integration constants are not selected here.
        return HERE_PRODUCTION_SERVER;
    }

}
