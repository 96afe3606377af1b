/*
 * Wraps RSA helpers for a nonce-based handshake with the music app. buildSignedPayload signs a
 * nonce with the caller's private key, packs nonce, signature and callback URL into JSON, and
 * encrypts that JSON as Base64 with the embedded public key. decryptPayload turns a Base64 payload
 * back into UTF-8 text with the private key, and verifySignature checks a returned signature over
 * a nonce against the same embedded key. Every method catches all exceptions and reports failure
 * as false or null rather than throwing.
 */
package app.qqmusic

import android.util.Base64

import org.json.JSONObject

object CryptoUtils {
    fun verifySignature(sign: String?, nonce: String?): Boolean = try {
        if (sign != null && nonce != null) {
            val nonceBytes = nonce.toByteArray(Charsets.UTF_8)
            val pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrp4sMcJjY9hb2J3sHWlwIEBrJlw2Cimv+rZAQmR8V3EI+0PUK14pL8OcG7CY79li30IHwYGWwUapADKA01nKgNeq7+rSciMYZv6ByVq+ocxKY8az78HwIppwxKWpQ+ziqYavvfE5+iHIzAc8RvGj9lL6xx1zhoPkdaA0agAyuMQIDAQAB"
            RsaUtils.verifyWithPublicKey(nonceBytes, pubKey, sign)
        } else false
    } catch (ex: Exception) {
        ex.printStackTrace()
        false
    }

    fun decryptPayload(encryptString: String?, privateKeyStr: String): String? = try {
        // Input that is not valid Base64 throws here, and the catch turns that into a null result.
        val decode = Base64.decode(encryptString, Base64.DEFAULT)
        val decryptWithPrivateKey = RsaUtils.decryptWithPrivateKey(decode, privateKeyStr)
        String(decryptWithPrivateKey, Charsets.UTF_8)
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }

    fun buildSignedPayload(nonce: String, callBackUrl: String, privateKeyStr: String): String? = try {
        val nonceBytes = nonce.toByteArray(Charsets.UTF_8)
        val sign = RsaUtils.signWithPrivateKey(nonceBytes, privateKeyStr)
        val json = JSONObject()
        json.put("nonce", nonce)
            .put("sign", sign)
            .put("callbackUrl", callBackUrl)
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        val encryptWithPublicKey = RsaUtils.encryptWithPublicKey(bytes, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrp4sMcJjY9hb2J3sHWlwIEBrJlw2Cimv+rZAQmR8V3EI+0PUK14pL8OcG7CY79li30IHwYGWwUapADKA01nKgNeq7+rSciMYZv6ByVq+ocxKY8az78HwIppwxKWpQ+ziqYavvfE5+iHIzAc8RvGj9lL6xx1zhoPkdaA0agAyuMQIDAQAB")
        Base64.encodeToString(encryptWithPublicKey, Base64.DEFAULT)
    } catch (e: Exception) {
        // Callers get null here and pass it on unchanged as the encrypted argument.
        null
    }
}
