/*
 * Declares two methods that each take an OkHttp Request and return a Request.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.token;

import okhttp3.Request;

public interface TokenHeaderInjector {
    Request addAuthHeader(Request request);
    Request removeAuthHeader(Request request);
}
