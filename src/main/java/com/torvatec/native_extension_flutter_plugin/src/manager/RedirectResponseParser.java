/*
 * Declares a contract that turns Retrofit responses into strings and also supplies a base URL.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

import retrofit2.Response;

public interface RedirectResponseParser {
    String parseCodeFromLocation(Response<?> response);

    String getBaseUrl();

    String parseAuthorization(Response<?> response);
}
