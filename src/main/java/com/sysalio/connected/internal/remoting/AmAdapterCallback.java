package com.sysalio.connected.internal.remoting;

import de.torvatec.idrive.BMWRemoting;

/**
 * Receives the head unit's application manager events (the user started an app entry).
 */
public interface AmAdapterCallback {

    void onAppEvent(int handle, String ident, String baseUrl, BMWRemoting.AMEvent event);
}
