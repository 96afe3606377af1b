/*
 * Receives token lifecycle events: a saved or refreshed TokenInfoApiResponse, expiry, a required
 * login, and logout.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse;

public interface TokenStateListener {
    void onTokenSaved(TokenInfoApiResponse tokenResponse);

    void onTokenRefreshed(TokenInfoApiResponse tokenResponse);

    void onTokenExpired();

    void onLoginRequired();

    void onLogout();
}
