/*
 * Adapts the auth0 JWT parser to TokenDecoder, and malformed strings throw from the JWT
 * constructor.
 */
package com.sysalio.carconnectionevo.services.security

import com.auth0.android.jwt.JWT

class AuthJwtDecoder: TokenDecoder {
    override fun decode(jwtString: String): DecodedJwt {
        val jwt = JWT(jwtString)
        return DecodedJwt(jwt)
    }
}
