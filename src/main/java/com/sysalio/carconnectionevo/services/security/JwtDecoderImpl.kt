/*
 * Parses a JWT string with the auth0 JWT library and wraps it in DecodedJwt.
 */
package com.sysalio.carconnectionevo.services.security

import com.auth0.android.jwt.JWT

class JwtDecoderImpl : MessageDecoder<String, DecodedJwt> {
    override fun decode(jwtString: String): DecodedJwt =
        JWT(jwtString)
            .let(::DecodedJwt)
}
