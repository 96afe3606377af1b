package com.sysalio.connected.internal.ui.event;

/**
 * Shows or hides a popup state.
 */
public class PopupEvent extends Event {

    public PopupEvent(int id) {
        super(id);
    }
}
