/*
 * Builds and reads the encrypted payloads of the auth exchange. buildSignedPayload signs a nonce
 * with the caller's private key, wraps nonce, signature and callback URL in JSON, encrypts that
 * with the embedded public key string and Base64-encodes it. decryptPayload reverses the Base64
 * and private-key steps, and verifySign checks a signature over a nonce against the same embedded
 * key. Each method catches exceptions and reports failure as null or false instead of throwing.
 */
package app.crypto

import android.util.Base64

import org.json.JSONObject

internal object AuthCrypto {

    fun buildSignedPayload(nonce : String, callBackUrl:String, privateKey:String): String? {
        try{
            // sign can be null. JSONObject.put with a null value removes the key, so the JSON then
            // has no "sign" entry.
            val sign: String? = signWithPrivateKey(nonce.toByteArray(), privateKey)

            val json= JSONObject().apply {
                put("nonce",nonce)
                put("sign",sign)
                put("callbackUrl",callBackUrl)
            }.toString()

            val encryptBytes = encryptWithPublicKey(json.toByteArray(),"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrp4sMcJjY9hb2J3sHWlwIEBrJlw2Cimv+rZAQmR8V3EI+0PUK14pL8OcG7CY79li30IHwYGWwUapADKA01nKgNeq7+rSciMYZv6ByVq+ocxKY8az78HwIppwxKWpQ+ziqYavvfE5+iHIzAc8RvGj9lL6xx1zhoPkdaA0agAyuMQIDAQAB")
            // Base64.DEFAULT wraps the output in lines; decryptPayload decodes with the same flag.
            return Base64.encodeToString(encryptBytes,Base64.DEFAULT)
        }catch (e : Exception){
            return null
        }

    }

    fun verifySign(sign: String?,nonce: String?): Boolean {
       return try{
            // Returns false for a null argument before any verification runs.
            sign !=null && nonce!=null&&
                    verifyWithPublicKey(nonce.toByteArray(),"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrp4sMcJjY9hb2J3sHWlwIEBrJlw2Cimv+rZAQmR8V3EI+0PUK14pL8OcG7CY79li30IHwYGWwUapADKA01nKgNeq7+rSciMYZv6ByVq+ocxKY8az78HwIppwxKWpQ+ziqYavvfE5+iHIzAc8RvGj9lL6xx1zhoPkdaA0agAyuMQIDAQAB",sign)
        }catch (e : Exception){
           e.printStackTrace()
           false
       }
    }

    fun decryptPayload(encryptString : String?,privateKey: String): String?{
        try{
            // A null or malformed encryptString makes decoding throw, and the catch below turns
            // that into a null return.
            val encryptBytes = Base64.decode(encryptString,Base64.DEFAULT)
            val decryptBytes = decryptWithPrivateKey(encryptBytes,privateKey)
            return String(decryptBytes)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }

}
