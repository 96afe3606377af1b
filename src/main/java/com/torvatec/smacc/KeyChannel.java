package com.torvatec.smacc;

/**
 * Minimal contract to exchange key-related data.
 */
public interface KeyChannel {

    void sendData(String command, byte[] data);

    void clear();

    /**
     * Returns a boolean outcome, while setListener ties a listener to one command.
     */
    boolean removeListener(KeyDataListener listener);

    void setListener(String command, KeyDataListener listener);
}
