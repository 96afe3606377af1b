package com.torvatec.smacc;

/**
 * Listener for key-scoped data callbacks.
 */
public interface KeyDataListener {

    /**
     * Receives the command together with its bytes, so one listener can serve several commands.
     */
    void onDataReceived(String command, byte[] data);
}
