/*
 * Decrypts Base64 text encrypted with AES in CBC mode with PKCS5 padding. It uses a UTF-8 string
 * key and a Base64-encoded IV and returns the plaintext as UTF-8. Any failure produces null
 * instead of an exception.
 */
package com.sytenix.timclientlib.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TAESUtils {
    public static String decrypt(String messageToDecrypt, String encKey, String iv) {
        try {
            // The key's UTF-8 bytes are used directly, so they must total 16, 24 or 32 bytes.
            // Otherwise cipher.init throws, and the IV must likewise decode to 16 bytes.
            SecretKeySpec secretKey = new SecretKeySpec(encKey.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] ivByte = Base64.decode(iv, Base64.DEFAULT);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivByte);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            byte[] bytes = Base64.decode(messageToDecrypt, Base64.DEFAULT);
            byte[] decrypted = cipher.doFinal(bytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            Log.e("TAG", ex.toString());
        }
        return null;
    }
}
