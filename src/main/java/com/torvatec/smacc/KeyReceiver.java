/*
 * Callback that receives the key bytes for an EvreZa id, passed to KeyStorage.requestKey.
 */
package com.torvatec.smacc;

public interface KeyReceiver {
    void onKeyData(String evreZaId, byte[] key);
}
