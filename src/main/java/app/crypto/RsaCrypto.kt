package app.crypto

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.interfaces.RSAKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Decrypts output of encryptWithPublicKey. The key is Base64 of a PKCS#8 RSA private key; bad
 * Base64 or key bytes throw.
 */
fun decryptWithPrivateKey(encryptedData: ByteArray, privateKey: String): ByteArray {
    val privateKeyBytes = Base64.decode(privateKey, Base64.DEFAULT)
    val spec = PKCS8EncodedKeySpec(privateKeyBytes)
    val keyFactory = KeyFactory.getInstance("RSA")

    val decryptedKey = keyFactory.generatePrivate(spec)

    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.DECRYPT_MODE, decryptedKey)

    // One RSA ciphertext block is the modulus length, 128 bytes for a 1024-bit key. Input must be
    // whole blocks or doFinal throws.
    val chunkSize = ((decryptedKey as RSAKey).modulus.bitLength() + 7) / 8
    val startIndex = 0
    val count = encryptedData.size

    // Decrypt the data in chunks.
    val outputStream = ByteArrayOutputStream()
    var offset = startIndex
    // Empty input skips the loop and yields an empty array.
    while (count - offset > 0) {
        // Determine how much data to decrypt in the current iteration.
        val dataLength = if (count - offset > chunkSize) chunkSize else count - offset

        // Decrypt the chunk.
        val output = cipher.doFinal(encryptedData, offset, dataLength)

        // Write the decrypted chunk to the output stream to be returned to the caller.
        outputStream.write(output, 0, output.size)

        // Move to the next position in the data.
        offset += chunkSize
    }

    val result = outputStream.toByteArray()
    outputStream.close()

    return result;
}

/**
 * Splits input across RSA blocks so data longer than one block can be encrypted; output holds one
 * block per chunk.
 */
fun encryptWithPublicKey(data: ByteArray, publicKey: String): ByteArray {
    val publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT)
    val spec = X509EncodedKeySpec(publicKeyBytes)
    val keyFactory = KeyFactory.getInstance("RSA")

    val generatedPublicKey = keyFactory.generatePublic(spec)
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.ENCRYPT_MODE, generatedPublicKey)

    // PKCS#1 v1.5 padding uses 11 bytes of a 128-byte block, leaving 117. For example, 300 bytes
    // split 117, 117, 66 and give 384 bytes.
    val chunkSize = 117
    val startIndex = 0
    val count = data.size
    val outputStream = ByteArrayOutputStream()
    var offset = startIndex
    while (count - offset > 0) {
        // Determine how much data to encrypt in the current iteration.
        val dataLength = if (count - offset > chunkSize) chunkSize else count - offset

        // Encrypt the chunk.
        val output = cipher.doFinal(data, offset, dataLength)

        // Write the encrypted chunk to the output stream to be returned to the caller.
        outputStream.write(output, 0, output.size)

        // Move to the next position in the data.
        offset += chunkSize
    }

    val result = outputStream.toByteArray()
    outputStream.close()

    return result;
}

/**
 * Returns a Base64 SHA256withRSA signature. Base64.DEFAULT inserts line breaks, which the decode
 * in verifyWithPublicKey accepts.
 */
fun signWithPrivateKey(data: ByteArray, privateKey: String): String {
    val privateKeyBytes = Base64.decode(privateKey, Base64.DEFAULT)
    val spec = PKCS8EncodedKeySpec(privateKeyBytes)
    val keyFactory = KeyFactory.getInstance("RSA")

    val decryptedKey = keyFactory.generatePrivate(spec)

    val signature = Signature.getInstance("SHA256withRSA")

    signature.initSign(decryptedKey)
    signature.update(data)
    return Base64.encodeToString(signature.sign(), Base64.DEFAULT)
}

/**
 * Returns false when the signature does not match the data.
 */
fun verifyWithPublicKey(data: ByteArray, publicKey: String, signatureString: String): Boolean {
    val publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT)
    val spec = X509EncodedKeySpec(publicKeyBytes)
    val keyFactory = KeyFactory.getInstance("RSA")

    val generatedPublicKey = keyFactory.generatePublic(spec)
    val signature = Signature.getInstance("SHA256withRSA")
    signature.initVerify(generatedPublicKey)
    signature.update(data)

    return signature.verify(Base64.decode(signatureString, Base64.DEFAULT))
}
