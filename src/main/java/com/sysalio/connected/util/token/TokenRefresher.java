/*
 * Sends a form-encoded POST using OAuth's refresh-token grant and returns the raw response body.
 * Callers set the refresh token, and optionally the VIN, through the setters before calling
 * refresh. refresh blocks on the network, tries up to three times on IOException, and keeps its
 * last result in mData.
 */
package com.sysalio.connected.util.token;

import android.text.TextUtils;

import com.sysalio.connected.car.util.Logger;
import com.dynatrace.android.callback.d_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class TokenRefresher {
    protected static final Logger sLogger =
            Logger.getLogger(TokenHelper.class.getSimpleName());

    private String mRefreshToken;
    private String mVin;
    /**
     * Used by getVin when no VIN has been set or it was set to an empty string.
     */
    private static final String DEFAULT_VIN = "H007120";

    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_AUTHORIZATION = "Authorization";

    private String mData;
    /**
     * Upper bound on POST attempts; only an IOException counts as a failed attempt.
     */
    private final int RETRIES = 3;

    private String getVin() {
        return TextUtils.isEmpty(mVin) ? DEFAULT_VIN : mVin;
    }

    /**
     * This function should never run on UI thread because it talks network operation.
     *
     * @param params At least 1 param (URL) is required.
     * @return the response body as a string, or null on failure.
     */
    public String refresh(String... params) {
        String _url;
        String _authorization = "";
        // params[0] is the URL; a null or empty varargs array ends the call with null before any
        // network work.
        if (params != null && params.length > 0) {
            _url = params[0];
            sLogger.d("Url " + params[0]);
        } else {
            sLogger.d("Url is null !");
            return null;
        }

        // A refresh token is required; without one nothing is sent and null is returned.
        if (TextUtils.isEmpty(mRefreshToken)) {
            sLogger.d("Refresh token is null !");
            return null;
        }

        // The optional second param is the credential placed after "Basic "; with only a URL the
        // header is sent as "Basic " followed by nothing.
        if (params.length > 1) {
            _authorization = params[1];
            sLogger.d("Authorization header provided");
        }

        mData = "fail";
        StringBuilder _builder = new StringBuilder();

        DefaultHttpClient _httpClient = new DefaultHttpClient();

        HttpPost _post = new HttpPost(_url);
        d_2.f(_post);
        List<NameValuePair> _nameValuePairs = new ArrayList<NameValuePair>();
        HttpResponse _response;
        BufferedReader _reader;
        String _line = null;

        try {
            _post.setHeader(HEADER_AUTHORIZATION, "Basic " + _authorization);
            _post.setHeader(HEADER_CONTENT_TYPE, "application/x-www-form-urlencoded");
            _nameValuePairs.add(new BasicNameValuePair("grant_type",
                    "refresh_token"));
            _nameValuePairs.add(new BasicNameValuePair("refresh_token",
                    mRefreshToken));
            _nameValuePairs.add(new BasicNameValuePair("vin",
                    getVin()));
            // The body becomes grant_type=refresh_token&refresh_token=...&vin=... in that order.
            _post.setEntity(new UrlEncodedFormEntity(_nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            sLogger.e(e, e.getMessage());
        }

        sLogger.d("Request =%s", _post.getRequestLine());
        int _retryNo = 0;
        // Example: two IOExceptions then a successful read means the third execute returns the
        // body; three IOExceptions leave mData null.
        while (_retryNo < RETRIES) {
            try {
                _response = _httpClient.execute(_post);
                _reader = new BufferedReader(new InputStreamReader(_response.getEntity()
                        .getContent()));

                // Lines are joined without separators, so line breaks in the body are dropped.
                while ((_line = _reader.readLine()) != null) {
                    _builder.append(_line);
                }
                _reader.close();
                mData = _builder.toString();
                break;
            } catch (IOException e) {
                sLogger.e(e, e.getMessage());
                // A failed attempt clears the result so null is returned if no later attempt
                // succeeds.
                mData = null;
                ++_retryNo;
            }
        }
        return mData;

    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public void setVIN(String vin) {
        mVin = vin;
    }
}
