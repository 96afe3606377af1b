package com.sysalio.connected.internal.ui.model;

/**
 * A model whose text or image is one the head unit has preinstalled, chosen by its sid.
 */
public class SidDataModel extends DataModel {

    private final int mSid;

    public SidDataModel(int id, ModelType type, int sid) {
        super(id, type);
        mSid = sid;
    }

    @Override
    public String getModelClass() {
        return "sidDataModel";
    }

    @Override
    public String toString() {
        return super.toString() + " sid = " + mSid + "\n";
    }
}
