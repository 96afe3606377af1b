package com.sysalio.connected.internal.ui.event;

/**
 * Moves the head unit's focus to a widget or state.
 */
public class FocusEvent extends Event {

    public FocusEvent(int id) {
        super(id);
    }
}
