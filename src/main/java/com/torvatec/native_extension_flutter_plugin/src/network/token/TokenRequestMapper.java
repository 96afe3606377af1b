/*
 * Maps an OkHttp request to one with an access token or a refresh token applied.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.token;

import okhttp3.Request;

public interface TokenRequestMapper {
    Request applyAccessToken(Request request);
    Request applyRefreshToken(Request request);
}
