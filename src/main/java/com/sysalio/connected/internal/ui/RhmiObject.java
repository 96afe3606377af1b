package com.sysalio.connected.internal.ui;

/**
 * An object of an app's UI description (widget, model, action, event, property), known by its id.
 */
public interface RhmiObject {

    int getId();
}
