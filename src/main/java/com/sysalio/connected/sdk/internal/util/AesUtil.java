/*
 * Converts strings to Base64 text, without line breaks, of a random IV followed by the AES-GCM
 * cipher text, and back again. The string methods only handle UTF-8 and Base64; the byte methods
 * do the cipher work. Text written by encrypt is read back only by decrypt, since the SimpleAES
 * pair expects no IV in front.
 */
package com.sysalio.connected.sdk.internal.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values that the SDK stores (the installation id, the Wi-Fi keys of the vehicle
 * network database) with AES/GCM/NoPadding: a random 12-byte IV followed by the cipher text.
 * The plain "AES" forms read what older versions stored.
 */
public final class AesUtil {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    /**
     * GCM adds a 16-byte authentication tag; decrypting data whose tag does not match fails with a
     * GeneralSecurityException.
     */
    private static final int TAG_LENGTH_BITS = 128;

    // storage key (placeholder)
    private static final SecretKey KEY = new SecretKeySpec(new byte[16], "AES");

    private AesUtil() {
    }

    /**
     * A new random IV for each call makes equal inputs give different outputs; e.g. 5 plain bytes
     * give 12 + 5 + 16 = 33 bytes.
     */
    public static byte[] encryptBytes(byte[] plain) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(TAG_LENGTH_BITS, iv));
        byte[] encrypted = cipher.doFinal(plain);
        return ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
    }

    public static byte[] decryptBytes(byte[] ivAndCipher) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Takes the first 12 bytes as the IV; the rest, tag included, is decrypted, so input
        // shorter than 28 bytes fails.
        cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(TAG_LENGTH_BITS, ivAndCipher, 0, IV_LENGTH));
        return cipher.doFinal(ivAndCipher, IV_LENGTH, ivAndCipher.length - IV_LENGTH);
    }

    public static byte[] decryptBytesSimpleAES(byte[] cipherBytes, SecretKeySpec key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(cipherBytes);
    }

    public static String encrypt(String plain) throws GeneralSecurityException {
        return Base64.encodeToString(encryptBytes(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted) throws GeneralSecurityException {
        // A null input gives null rather than failing, so a stored value that is missing stays
        // missing.
        if (encrypted == null) {
            return null;
        }
        return new String(decryptBytes(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * For values stored without an IV in front; the whole decoded input is taken as cipher text.
     */
    public static String decryptSimpleAES(String encrypted) throws GeneralSecurityException {
        return new String(decryptBytesSimpleAES(Base64.decode(encrypted, Base64.NO_WRAP), new SecretKeySpec(new byte[16], "AES")),
                StandardCharsets.UTF_8);
    }
}
