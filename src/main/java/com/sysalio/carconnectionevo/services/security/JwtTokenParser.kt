/*
 * Turns a token's JWT into a ClientIdentity by reading its single audience claim. That claim packs
 * a type prefix, a salt and a hash, separated by dollar signs. Decoding goes through the injected
 * TokenDecoder. Every failure, whether from decoding, from the claim's shape or from Base64,
 * surfaces as TokenParserException.
 */
package com.sysalio.carconnectionevo.services.security

import com.sysalio.carconnectionevo.util.Bytes
import pairing2.Token
import java.util.Base64

class JwtTokenParser(private val jwtDecoder: TokenDecoder = AuthJwtDecoder()): TokenParser {

    @Throws(TokenParserException::class)
    override fun parseToken(token: Token): ClientIdentity  {
        val jwt = decodeJwt(token.jsonWebToken)
        val audClaim = jwt.getAudience() ?: throw TokenParserException("Invalid token, no 'aud' claim found, jwt=${token.jsonWebToken}")

        if(audClaim.size != 1) {
            throw TokenParserException("Invalid token, 'aud' claim found ${audClaim.size} time(s), jwt=${token.jsonWebToken}")
        }

        val aud = audClaim[0]
        // Take an audience made of the prefix vin_hash:, a dollar, a Base64 salt, a dollar and a
        // Base64 hash: split yields exactly three fields. Standard Base64 has no dollar sign, so
        // more or fewer parts mean a malformed claim.
        val audFields = aud.split("$")

        if(audFields.size != 3) {
            throw TokenParserException("Invalid 'aud' claim format, it should contain 3 not ${audFields.size} parts: aud=$aud")
        }

        val (prefix, salt, tokenHash) = audFields

        val decodedSaltBytes = decodeBase64(salt)
        val decodedHashBytes = decodeBase64(tokenHash)

        // Prefixes must match exactly, trailing colon included.
        return when(prefix) {
            "huid_hash:" -> ClientIdentity.HeadUnitId(salt = decodedSaltBytes, hashedHeadUnitId = decodedHashBytes)
            "vin_hash:" -> ClientIdentity.Vin(salt = decodedSaltBytes, hashedVin = decodedHashBytes)
            else -> throw TokenParserException("Invalid 'aud' claim, due to unknown prefix=$prefix: aud=$aud")
        }
    }

    @Throws(TokenParserException::class)
    private fun decodeBase64(base64String: String): Bytes {
        try {
            // The basic decoder rejects URL-safe characters and line breaks, and an empty field
            // decodes to zero bytes.
            val decodedSalt = Base64.getDecoder().decode(base64String)
            return Bytes(decodedSalt)
        } catch (e: Exception) {
            throw TokenParserException("Failed to decode BASE64=$base64String", e)
        }
    }

    @Throws(TokenParserException::class)
    private fun decodeJwt(jwtString: String): DecodedJwt {
        return try {
            jwtDecoder.decode(jwtString)
        } catch (e: Exception) {
            throw TokenParserException("Failed to decode JWT=$jwtString", e)
        }
    }
}
