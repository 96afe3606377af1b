/*
 * Turns a token string into a DecodedJwt holding its decoded parts.
 */
package com.sysalio.carconnectionevo.services.security;

public interface TokenDecoder {
   DecodedJwt decode(String token);
}
