package com.sysalio.connected.internal.ui.event;

/**
 * Shows or hides the image of its image id model as the app's notification icon.
 */
public class NotificationIconEvent extends Event {

    private final int mModelId;

    public NotificationIconEvent(int id, int modelId) {
        super(id);
        mModelId = modelId;
    }

    public int getModelId() {
        return mModelId;
    }
}
