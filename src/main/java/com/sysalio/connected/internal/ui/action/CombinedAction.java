package com.sysalio.connected.internal.ui.action;

import com.sysalio.connected.internal.ui.RhmiObjects;

/**
 * An action made of an action the app handles ({@link RaAction}) and one the head unit runs
 * ({@link HmiAction}); when synchronized, the head unit waits for the app to set the target state.
 */
public class CombinedAction extends Action {

    private final boolean mSynchronized;
    private RhmiObjects<Action> mActions;

    public CombinedAction(int id, ActionType type, RhmiObjects<Action> actions, boolean isSynchronized) {
        super(id, type);
        mActions = actions != null ? actions : new RhmiObjects<Action>();
        mSynchronized = isSynchronized;
    }

    public RhmiObjects<Action> getActions() {
        return mActions;
    }

    public void setActions(RhmiObjects<Action> actions) {
        mActions = actions;
    }

    public boolean isSynchronized() {
        return mSynchronized;
    }

    /** The id of the app's part, its RaAction (0 without one). */
    public int getRaActionId() {
        for (Action action : mActions) {
            if (action instanceof RaAction) {
                return action.getId();
            }
        }
        return 0;
    }

    /** The target model of the head unit's part, its HmiAction (0 without one). */
    public int getTargetModelId() {
        for (Action action : mActions) {
            if (action instanceof HmiAction) {
                return ((HmiAction) action).getModelId();
            }
        }
        return 0;
    }
}
