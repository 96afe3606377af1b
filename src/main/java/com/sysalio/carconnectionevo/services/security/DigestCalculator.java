/*
 * Computes a digest of bytes under a named algorithm; an unknown algorithm raises
 * NoSuchAlgorithmException.
 */
package com.sysalio.carconnectionevo.services.security;

import com.sysalio.carconnectionevo.util.Bytes;
import java.security.NoSuchAlgorithmException;

public interface DigestCalculator {
   Bytes computeDigest(String algorithm, Bytes data) throws NoSuchAlgorithmException;
}
