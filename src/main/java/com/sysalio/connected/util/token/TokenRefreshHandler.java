package com.sysalio.connected.util.token;

/**
 * Hears the result of an access token request or refresh: the token (or response), or failure.
 */
public interface TokenRefreshHandler {

    void onSuccess(String json);

    void onFail();
}
