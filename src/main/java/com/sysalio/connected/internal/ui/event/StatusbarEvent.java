package com.sysalio.connected.internal.ui.event;

/**
 * Shows the text of its text model in the head unit's status bar.
 */
public class StatusbarEvent extends Event {

    private final int mTextModelId;

    public StatusbarEvent(int id, int textModelId) {
        super(id);
        mTextModelId = textModelId;
    }

    public int getTextModelId() {
        return mTextModelId;
    }
}
