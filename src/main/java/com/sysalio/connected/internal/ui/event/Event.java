package com.sysalio.connected.internal.ui.event;

import com.sysalio.connected.internal.ui.RhmiObject;

/**
 * An event of the UI description that the app triggers on the head unit.
 */
public class Event implements RhmiObject {

    private final int mId;

    public Event(int id) {
        mId = id;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " id = " + mId;
    }
}
