package com.sysalio.connected.internal.ui.event;

import com.sysalio.connected.internal.ui.action.LinkAction;

/**
 * Runs a link action on the head unit (navigate, open, dictate, record, read out) with the text
 * the app wrote into the action's link model.
 */
public class ActionEvent extends Event {

    private final int mActionId;
    private LinkAction mLinkAction;

    public ActionEvent(int id, int actionId) {
        super(id);
        mActionId = actionId;
    }

    public int getActionId() {
        return mActionId;
    }

    public LinkAction getLinkAction() {
        return mLinkAction;
    }

    public void setLinkAction(LinkAction linkAction) {
        mLinkAction = linkAction;
    }
}
