/*
 * Wraps a decoded JWT and exposes only its audience claim, possibly null.
 */
package com.sysalio.carconnectionevo.services.security

import com.auth0.android.jwt.JWT

class DecodedJwt(private val wrappedJwt: JWT) {

    fun getAudience(): List<String>? = wrappedJwt.audience

}
