/*
 * Maps a pairing token to a ClientIdentity, or throws TokenParserException when it cannot.
 */
package com.sysalio.carconnectionevo.services.security;

import pairing2.Token;

public interface TokenParser {
   ClientIdentity parseToken(Token token) throws TokenParserException;
}
