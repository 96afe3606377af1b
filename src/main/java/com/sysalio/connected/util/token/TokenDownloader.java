package com.sysalio.connected.util.token;

import android.text.TextUtils;

import com.sysalio.connected.car.util.Logger;
import com.dynatrace.android.callback.d_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends one blocking form-encoded POST for a password-grant token. It blocks on the network, so
 * callers run it from an executor task.
 */
public class TokenDownloader {

    /** Default VIN, used when no VIN is given. */
    private static final String DEFAULT_VIN = "H007120";
    /** Value used for no VIN. */
    private static final String NO_VIN = "";

    /** The {@link Logger} instance. */
    protected static final Logger sLogger = Logger.getLogger(TokenDownloader.class
        .getSimpleName());

    /**
     * Requests an access token and passes the response body to the handler.
     */
    public void download(String url, String email, String password, String base64Auth,
        String vin, ProfileLoginHandler handler) {

        StringBuilder content = new StringBuilder();

        try {

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            d_2.f(httpPost);

            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setHeader("Accept", "application/json");

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // base64Auth must already be encoded; only the "Basic " prefix is added here.
            httpPost.setHeader(HEADER_AUTHORIZATION, "Basic " + base64Auth);
            // The grant type value is the same string as the password field name.
            nvps.add(new BasicNameValuePair(HEADER_GRANT_TYPE, POST_PASSWORD));
            nvps.add(new BasicNameValuePair(POST_USERNAME, email));

            nvps.add(new BasicNameValuePair(POST_PASSWORD, password));
            nvps.add(new BasicNameValuePair(POST_SCOPE, "journey_mate"));
            // TextUtils.isEmpty treats null and "" alike, so both fall back to DEFAULT_VIN.
            nvps.add(new BasicNameValuePair(POST_VIN, TextUtils.isEmpty(vin) ? DEFAULT_VIN
                : vin));

            httpPost.setEntity(new UrlEncodedFormEntity(nvps));
            sLogger.d("Request =%s", httpPost.getRequestLine());

            HttpResponse response = httpClient.execute(httpPost);

            // The body is read whatever the HTTP status, so error bodies also reach onSuccess, and
            // the handler has to detect them. Line breaks are dropped.
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity()
                .getContent()));

            String line = "";
            while ((line = rd.readLine()) != null) {
                content.append(line);
            }
            rd.close();

            // Only an empty body counts as failure here.
            if (content.toString().isEmpty()) {
                handler.onLoginFailed();
            } else {
                handler.onSuccess(content.toString());
            }

        } catch (IOException e) {
            sLogger.e(e, e.getMessage());
            // Only IOException is caught; any other exception reaches the caller without a handler
            // callback.
            handler.onLoginFailed();
        }

    }

    /** User email, value used for the token request. */
    private static final String POST_USERNAME = "username";

    /** User password, value used for the token request. */
    private static final String POST_PASSWORD = "password";

    /** User scope, value used for the token request. */
    private static final String POST_SCOPE = "scope";

    /** Vehicle-identification-number */
    private static final String POST_VIN = "vin";

    /** Grant type parameter of the token request. */
    private static final String HEADER_GRANT_TYPE = "grant_type";

    /** Authentication header of the token request. */
    private static final String HEADER_AUTHORIZATION = "Authorization";

}
