package com.sysalio.connected.internal.ui.action;

/**
 * An action the head unit runs itself: it opens the target state, whose id the app may write into
 * the action's target model first.
 */
public class HmiAction extends Action {

    private final int mModelId;
    private final int mTargetId;

    public HmiAction(int id, int targetModelId, ActionType type, int targetId) {
        super(id, type);
        mModelId = targetModelId;
        mTargetId = targetId;
    }

    public int getModelId() {
        return mModelId;
    }

    public int getTargetId() {
        return mTargetId;
    }
}
