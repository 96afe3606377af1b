/*
 * Keeps a stack of ResultData entries for async result actions, each tagged with a state id. The
 * head entry returned by peek holds the current request code, result code, data and ready flag.
 * The getters and setters act only on the head and fall back to -1 or to doing nothing when the
 * stack is empty, whether peek returns null or throws EmptyStackException. copyToId copies a ready
 * head's result to the other entries with a given state id, and insertBeforeHead puts an entry
 * just beneath the head.
 */
package com.sysalio.connected.internal.ui;

import com.sysalio.connected.car.util.Logger;

import java.util.EmptyStackException;
import java.util.Iterator;

/**
 *
 * Class to synchronize the data for an async result action.
 *
 *
 */
public class ResultDataSynchronizer extends DataSynchronizer<ResultData> {

    private static final Logger mLogger = Logger
            .getLogger("connected.library.ui");

    /**
     * Checks every entry without stopping early and returns true if at least one has the state id.
     */
    public boolean containsState(int stateId) {
        boolean isFound = false;
        Iterator<ResultData> it = mDataStack.iterator();
        while (it.hasNext()) {
            ResultData currentSync = it.next();
            if (currentSync.getStateId() == stateId) {
                isFound = true;
            }
        }
        return isFound;
    }

    /**
     * Does nothing unless a head exists and is ready. Otherwise it copies the head's data, result
     * code and request code into every entry whose state id matches and marks each of them ready.
     */
    public void copyToId(int stateId) {
        mLogger.d("copyToId(%d)... ", stateId);
        ResultData firstSync = this.peek();
        if (firstSync == null) {
            return;
        }
        if (!firstSync.isReady()) {
            return;
        }
        Iterator<ResultData> it = mDataStack.iterator();
        while (it.hasNext()) {
            ResultData currentSync = it.next();
            if (currentSync.getStateId() == stateId) {
                currentSync.setData(firstSync.getData());
                currentSync.setReady(true);
                currentSync.setResultCode(firstSync.getResultCode());
                currentSync.setRequestCode(firstSync.getRequestCode());
            }
        }
    }

    /**
     * Returns -1 for both forms of an empty stack: a null from peek or an EmptyStackException.
     */
    public int getRequestCode() {
        try {
            ResultData curIndex = this.peek();
            int result = -1;
            if (curIndex != null) {
                result = curIndex.getRequestCode();
            }
            return result;
        } catch (EmptyStackException e) {
            mLogger.d("getRequestCode() called on empty stack");
            return -1;
        }
    }

    /**
     * Same empty-stack handling as getRequestCode, returning -1.
     */
    public int getResultCode() {
        try {
            ResultData curIndex = this.peek();
            int result = -1;
            if (curIndex != null) {
                result = curIndex.getResultCode();
            }
            return result;
        } catch (EmptyStackException e) {
            mLogger.d("getResultCode() called on empty stack");
            return -1;
        }
    }

    /**
     * Pops the head, pushes the new entry and then pushes the head back, so the head stays
     * current. For example, [A head] becomes [X, A head]. On an empty stack the new entry becomes
     * the head.
     */
    public void insertBeforeHead(ResultData data) {
        ResultData head = null;
        if (!mDataStack.isEmpty()) {
            head = mDataStack.pop();
        }
        mDataStack.push(data);
        if (head != null) {
            mDataStack.push(head);
        }
    }

    /**
     * Checks isEmpty before peek so an empty stack yields false instead of reaching peek.
     */
    public boolean isReady() {
        boolean result = false;
        if (!this.isEmpty()) {
            result = peek().isReady();
        }
        return result;
    }

    public void setReady(boolean ready) {
        if (!this.isEmpty()) {
            peek().setReady(ready);
        }
    }

    /**
     * On an empty stack the value is dropped, and only a debug message is logged.
     */
    public void setRequestCode(int requestCode) {
        try {
            ResultData curIndex = this.peek();
            if (curIndex != null) {
                curIndex.setRequestCode(requestCode);
            }
        } catch (EmptyStackException e) {
            mLogger.d("setRequestCode() called on empty stack");
        }
    }

    public void setResultCode(int resultCode) {
        try {
            ResultData curIndex = this.peek();
            if (curIndex != null) {
                curIndex.setResultCode(resultCode);
            }
        } catch (EmptyStackException e) {
            mLogger.d("setResultCode() called on empty stack");
        }
    }

    /**
     * Appends one line per entry, in the stack iterator's order.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ResultDataSynchronizer : ");
        Iterator<ResultData> it = mDataStack.iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString() + "\n");
        }
        return sb.toString();
    }
}
