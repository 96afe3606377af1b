/*
 * getAuthUrl returns a String; exchangeCode takes a callback URL string and returns a String.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth;

public interface AuthUseCase {
    String exchangeCode(String callbackUrl);
    String getAuthUrl();
}
