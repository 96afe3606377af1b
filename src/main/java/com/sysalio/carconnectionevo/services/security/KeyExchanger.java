/*
 * Exchanges a public key under a named algorithm and returns Bytes; an unsupported algorithm may
 * raise NoSuchAlgorithmException.
 */
package com.sysalio.carconnectionevo.services.security;

import java.security.NoSuchAlgorithmException;

import com.sysalio.carconnectionevo.util.Bytes;

public interface KeyExchanger {
    Bytes exchangeKey(String algorithm, Bytes publicKey) throws NoSuchAlgorithmException;
}
