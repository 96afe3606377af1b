package com.sysalio.connected.internal.ui.action;

import com.sysalio.connected.internal.ui.RhmiObject;

/**
 * An action of the UI description: its id and its type (null for a plain action).
 */
public class Action implements RhmiObject {

    private final int mId;
    private final ActionType mType;

    public Action(int id, ActionType type) {
        mId = id;
        mType = type;
    }

    @Override
    public int getId() {
        return mId;
    }

    public ActionType getType() {
        return mType;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " id = " + mId + (mType != null ? " type = " + mType : "");
    }
}
