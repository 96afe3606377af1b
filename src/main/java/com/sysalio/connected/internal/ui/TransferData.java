package com.sysalio.connected.internal.ui;

import android.os.Bundle;

/**
 * The data one car activity hands the next one it starts.
 */
public class TransferData implements DataSynchronizer.ISyncData {

    private Bundle mData;

    public TransferData(Bundle data) {
        mData = data;
    }

    @Override
    public Bundle getData() {
        return mData;
    }

    @Override
    public void setData(Bundle data) {
        mData = data;
    }

    @Override
    public String toString() {
        return "TransferData[" + mData + "]";
    }
}
