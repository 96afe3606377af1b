/*
 * Supplies an auth token and turns a given token into a header value.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth;

public interface AuthTokenProvider {
    String getAuthToken();

    String buildAuthHeader(String token);
}
