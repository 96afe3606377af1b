package com.torvatec.native_extension_flutter_plugin.src.manager;

import retrofit2.Response;

/**
 * Accepts a retrofit2 Response with any body type.
 */
public interface ResponseErrorParser {
    String parseErrorMessage(Response<?> response);

    String getDefaultError();

    String parseErrorCode(Response<?> response);
}
