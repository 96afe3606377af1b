package com.sysalio.connected.internal.ui.event;

/**
 * Has the head unit speak a text id, optionally ending the speech dialog.
 */
public class PromptEvent extends Event {

    private final int mTextId;
    private final boolean mEndDialog;

    public PromptEvent(int id, int textId, boolean endDialog) {
        super(id);
        mTextId = textId;
        mEndDialog = endDialog;
    }
}
