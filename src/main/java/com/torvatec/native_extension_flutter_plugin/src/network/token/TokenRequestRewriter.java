/*
 * Declares two methods that each map one OkHttp Request to another.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.token;

import okhttp3.Request;

public interface TokenRequestRewriter {
    Request retryRequest(Request request);
    Request signRequest(Request request);
}
