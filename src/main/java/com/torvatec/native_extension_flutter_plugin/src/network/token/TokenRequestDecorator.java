/*
 * Maps an OkHttp request to one meant to carry an access token or a refreshed token.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.token;

import okhttp3.Request;

public interface TokenRequestDecorator {
    Request withAccessToken(Request request);
    Request withRefreshedToken(Request request);
}
