package com.sysalio.connected.internal.remoting;

import de.torvatec.idrive.BMWRemoting;

/**
 * Receives the voice recording service's events: session established, exported audio, done.
 */
public interface VRSAdapterCallback {

    void onEvent(BMWRemoting.VRSEvent event, Integer i, byte[] data);
}
