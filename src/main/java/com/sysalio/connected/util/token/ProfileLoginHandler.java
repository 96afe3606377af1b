package com.sysalio.connected.util.token;

/**
 * Hears how a login for an access token ended: the token response, a refused login, a disabled
 * account, or no connection.
 */
public interface ProfileLoginHandler {

    void onSuccess(String json);

    void onLoginFailed();

    void onAccountDisabled();

    void onNoConnection();
}
