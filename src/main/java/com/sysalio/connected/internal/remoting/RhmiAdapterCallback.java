package com.sysalio.connected.internal.remoting;

import java.util.Map;

/**
 * Receives the RHMI events the head unit sends for one RHMI handle: the user's actions and the
 * HMI's state events (focus, visibility, list requests ...).
 */
public interface RhmiAdapterCallback {

    void onAction(int handle, String type, int id, Map<Byte, Object> args);

    void onHmiEvent(Integer handle, String type, Integer id, Integer listIndex, Map<Byte, Object> args);
}
