package com.sysalio.connected.internal.ui.action;

import com.sysalio.connected.internal.ui.model.Model;

/**
 * An action that hands the head unit a link (an address to navigate to, a URL to open, a text to
 * dictate or read out) from its link model.
 */
public class LinkAction extends Action {

    private final int mModelId;
    private final int mResultActionId;
    private Model mLinkModel;

    public LinkAction(int id, int linkModelId, ActionType type, int resultActionId) {
        super(id, type);
        mModelId = linkModelId;
        mResultActionId = resultActionId;
    }

    public int getModelId() {
        return mModelId;
    }

    public ActionType getLinkActionType() {
        return getType();
    }

    public Model getLinkModel() {
        return mLinkModel;
    }

    public void setLinkModel(Model linkModel) {
        mLinkModel = linkModel;
    }
}
