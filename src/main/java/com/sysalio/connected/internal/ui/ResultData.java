/*
 * Holds one pending activity result: the requesting state's id is fixed at creation, while the
 * request code, result code, data and ready flag are set as the result arrives. The class has no
 * synchronization of its own, so callers that share an instance across threads must arrange that
 * themselves.
 */
package com.sysalio.connected.internal.ui;

import android.os.Bundle;

/**
 * The result a car activity started for a result waits for: the requesting state, the request
 * code, and, once ready, the result code and data.
 */
public class ResultData implements DataSynchronizer.ISyncData {

    private final int mStateId;
    private Bundle mData;
    private int mRequestCode;
    private int mResultCode;
    /**
     * Stays false until the result is set, unless the constructor already passes true.
     */
    private boolean mReady;

    /**
     * The ready flag is taken as given, so a result can be made complete in one step by passing
     * true together with its data.
     */
    public ResultData(int stateId, Bundle data, int requestCode, int resultCode, boolean ready) {
        mStateId = stateId;
        mData = data;
        mRequestCode = requestCode;
        mResultCode = resultCode;
        mReady = ready;
    }

    public int getStateId() {
        return mStateId;
    }

    @Override
    public Bundle getData() {
        return mData;
    }

    @Override
    public void setData(Bundle data) {
        mData = data;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public boolean isReady() {
        return mReady;
    }

    public void setReady(boolean ready) {
        mReady = ready;
    }

    @Override
    public String toString() {
        return "ResultData[state=" + mStateId + ", request=" + mRequestCode + ", result=" + mResultCode
                + ", ready=" + mReady + ", data=" + mData + "]";
    }
}
