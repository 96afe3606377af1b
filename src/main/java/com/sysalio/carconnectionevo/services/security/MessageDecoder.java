/*
 * Decodes a token string into a DecodedJwt.
 */
package com.sysalio.carconnectionevo.services.security;

public interface MessageDecoder {
    DecodedJwt decode(String token);
}
