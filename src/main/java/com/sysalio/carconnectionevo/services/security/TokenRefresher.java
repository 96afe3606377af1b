/*
 * Refreshes a token through a Kotlin suspend signature; the continuation resumes with a
 * CertificateHolder.
 */
package com.sysalio.carconnectionevo.services.security;

import kotlin.coroutines.Continuation;
import pairing2.Token;

public interface TokenRefresher {
   Object refreshToken(Token token, Continuation<? super CertificateHolder> continuation);
}
