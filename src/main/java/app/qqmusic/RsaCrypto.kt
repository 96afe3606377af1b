package app.qqmusic

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.Signature
import java.security.interfaces.RSAKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Expects a Base64 PKCS#8 RSA key. The ciphertext length should be a multiple of the key's block
 * size, its modulus length in bytes (128 for a 1024-bit key). Empty input returns an empty array.
 */
fun decryptWithPrivateKey(encryptedData: ByteArray, privateKey: String): ByteArray {
    val keyBytes = Base64.decode(privateKey, Base64.DEFAULT)
    val privateKeySpec = PKCS8EncodedKeySpec(keyBytes)
    val keyFactory = KeyFactory.getInstance("RSA")
    val key = keyFactory.generatePrivate(privateKeySpec)

    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.DECRYPT_MODE, key)
    val blockSize = ((key as RSAKey).modulus.bitLength() + 7) / 8

    var inputLen = encryptedData.size
    var offset = 0
    var i = 0
    val out = ByteArrayOutputStream()

    // Ciphertext is decrypted in blocks of at most blockSize bytes
    while (inputLen - offset > 0) {
        val cache: ByteArray
        if (inputLen - offset > blockSize) {
            // doFinal resets the cipher, so the same instance decrypts each block on its own.
            cache = cipher.doFinal(encryptedData, offset, blockSize)
        } else {
            cache = cipher.doFinal(encryptedData, offset, inputLen - offset)
        }

        out.write(cache, 0, cache.size)
        // offset is recomputed from the block count, so after i blocks it equals i * blockSize.
        i++
        offset = i * blockSize
    }

    val decryptedData = out.toByteArray()
    out.close()
    return decryptedData
}

/**
 * PKCS#1 v1.5 padding takes 11 bytes, so a 128-byte block carries at most 117 bytes. For example,
 * 300 bytes are split into 117, 117 and 66 and produce 384 bytes of output.
 */
fun encryptWithPublicKey(
    data: ByteArray,
    publicKey: String,
): ByteArray {
    val keyBytes = Base64.decode(publicKey, Base64.DEFAULT)
    val x509KeySpec = X509EncodedKeySpec(keyBytes)
    val rsaPublicKey = KeyFactory.getInstance("RSA").generatePublic(x509KeySpec)

    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey)

    var offSet = 0
    // Plaintext is encrypted in chunks of at most 117 bytes
    val segment = 117
    val out = ByteArrayOutputStream()
    var cache: ByteArray
    var i = 0

    while (data.size - offSet > 0) {
        if (data.size - offSet > segment) {
            cache = cipher.doFinal(data, offSet, segment)
        } else {
            cache = cipher.doFinal(data, offSet, data.size - offSet)
        }

        out.write(cache, 0, cache.size)
        offSet = segment * ++i
    }

    val encryptData = out.toByteArray()
    out.close()
    return encryptData
}

/**
 * Returns a SHA256withRSA signature. Base64.DEFAULT wraps lines and adds a trailing newline.
 */
fun signWithPrivateKey(data: ByteArray, privateKey: String): String {
    val keyBytes = Base64.decode(privateKey, Base64.DEFAULT)
    val pkcs8KeySpec = PKCS8EncodedKeySpec(keyBytes)
    val keyFactory = KeyFactory.getInstance("RSA")
    val key = keyFactory.generatePrivate(pkcs8KeySpec)

    val signature = Signature.getInstance("SHA256withRSA")
    signature.initSign(key)
    signature.update(data)

    val signed = signature.sign()
    return Base64.encodeToString(signed, Base64.DEFAULT)
}

fun verifyWithPublicKey(data: ByteArray, publicKey: String, signature: String): Boolean {
    val keyBytes = Base64.decode(publicKey, Base64.DEFAULT)
    val x509KeySpec = X509EncodedKeySpec(keyBytes)
    val key = KeyFactory.getInstance("RSA").generatePublic(x509KeySpec)

    val sig = Signature.getInstance("SHA256withRSA")
    sig.initVerify(key)
    sig.update(data)

    // Base64 decoding skips line breaks, so output from signWithPrivateKey verifies unchanged.
    return sig.verify(Base64.decode(signature, Base64.DEFAULT))
}
