/*
 * Authenticates or reauthenticates an OkHttp request as Kotlin suspending calls, each taking a
 * continuation and returning Object.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.token;

import okhttp3.Request;

public interface TokenAuthenticator {
    Object authenticate(Request request, kotlin.coroutines.Continuation continuation);

    Object reauthenticate(Request request, kotlin.coroutines.Continuation continuation);
}
