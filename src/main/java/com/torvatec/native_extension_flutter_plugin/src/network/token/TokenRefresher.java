/*
 * Declares two coroutine-style methods; the Continuation parameter and Object result let each call
 * finish later.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.token;

import kotlin.coroutines.Continuation;

import okhttp3.Request;

public interface TokenRefresher {
    Object authenticateRequest(Request request, Continuation continuation);
    Object refreshAuthentication(Request request, Continuation continuation);
}
