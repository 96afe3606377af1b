/*
 * Stores key bytes for each EvreZa id, hands them to a KeyReceiver on request, and can reset or
 * verify.
 */
package com.torvatec.smacc;

public interface KeyStorage {
    void reset();

    boolean verify(KeyReceiver receiver);

    void storeKey(String evreZaId, byte[] key);

    void requestKey(String evreZaId, KeyReceiver receiver);
}
