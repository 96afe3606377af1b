package com.sysalio.connected.internal.ui.action;

/**
 * An action the head unit reports to the app (a remote application action).
 */
public class RaAction extends Action {

    public RaAction(int id, ActionType type) {
        super(id, type);
    }
}
