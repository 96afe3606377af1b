package com.sysalio.connected.media;

/**
 * A car audio call failed. The car application launcher tolerates it in the application's message
 * loop.
 */
public class CarAudioException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CarAudioException(String message) {
        super(message);
    }
}
