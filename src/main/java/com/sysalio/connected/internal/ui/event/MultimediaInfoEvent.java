package com.sysalio.connected.internal.ui.event;

/**
 * Shows the playing title and description (its two text models) in the head unit's multimedia
 * info.
 */
public class MultimediaInfoEvent extends Event {

    private final int mTextModelId1;
    private final int mTextModelId2;

    public MultimediaInfoEvent(int id, int textModelId1, int textModelId2) {
        super(id);
        mTextModelId1 = textModelId1;
        mTextModelId2 = textModelId2;
    }

    public int getTextModelId1() {
        return mTextModelId1;
    }

    public int getTextModelId2() {
        return mTextModelId2;
    }
}
