/*
 * Checks a token against a leaf certificate chain and answers with a boolean.
 */
package com.sysalio.carconnectionevo.services.security;

import pairing2.Token;

public interface TokenValidator {
   boolean validateToken(LeafCertificateChain chain, Token token);
}
