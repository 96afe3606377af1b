package com.sysalio.connected.internal.ui;

import java.util.Map;

/**
 * Hears the head unit's action of a widget: the action id and its parameters (keyed by
 * {@link RhmiParameterType#toByte()}).
 */
public interface OnActionListener {

    void onAction(int actionId, Map<Byte, Object> args);
}
