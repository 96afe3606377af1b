package com.sysalio.connected.internal.am;

/**
 * Hears the head unit's application manager: the user started the app entry of appId.
 */
public interface ApplicationManagerEventListener {

    void onAppStarted(String appId);
}
