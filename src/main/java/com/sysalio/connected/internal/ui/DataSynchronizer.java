package com.sysalio.connected.internal.ui;

import android.os.Bundle;

import com.sysalio.connected.car.util.Logger;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * This adapter class is used to synchronize the following data flows:
 * <ul>
 * <li>Result data flow between CarActivities.</li>
 * </ul>
 * Since the data interchange between CarActivities has to be done in a
 * well defined order, these calls have to be synchronized. This class can be
 * used by specialized synchronizing data objects.
 */
public class DataSynchronizer<T extends DataSynchronizer.ISyncData> {

    /**
     * Simple interface for all data that is to be synchronized.
     */
    public static interface ISyncData {
        /**
         * Retrieves the associated {@link Bundle}.
         * 
         * @return the data
         */
        Bundle getData();

        /**
         * Sets the associated data as a {@link Bundle}.
         * 
         * @param data
         *            the data
         */
        void setData(Bundle data);
    }

    private static final Logger mLogger = Logger.getLogger("connected.library.ui");

    /**
     * This field is package-private, so other classes in this package can reach the stack
     * directly. Elements must be non-null: push and pop both call toString on them.
     */
    final Stack<T> mDataStack = new Stack<T>();

    /**
     * Empty the internal stack.
     */
    public void empty() {
        mDataStack.clear();
    }

    /**
     * Is the internal stack empty.
     * 
     * @return true if the stack is empty, false else.
     */
    public boolean isEmpty() {
        return mDataStack.isEmpty();
    }

    /**
     * Peek the internal stack.
     * 
     * @return the object on top of the internal stack or null if the stack is
     *         empty.
     */
    @SuppressWarnings("unchecked")
    public T peek() {
        // Stack.peek throws EmptyStackException when empty. Here that becomes null, so callers
        // must check for null instead of catching.
        try {
            return (T) mDataStack.peek();
        } catch (EmptyStackException e) {
            mLogger.d("peek() called on empty stack");
            return null;
        }
    }

    /**
     * Pop the internal stack.
     * 
     * @return the object on top of the internal stack or null if the stack is
     *         empty.
     */
    @SuppressWarnings("unchecked")
    public T pop() {
        T data = null;
        try {
            data = mDataStack.pop();
            // The logging here dereferences the element. Popping a null element therefore throws
            // NullPointerException, which the catch below does not handle.
            mLogger.d("pop() data : %s", data.toString());
            return data;
        } catch (EmptyStackException e) {
            mLogger.d("pop() called on empty stack");
            return null;
        }
    }

    /**
     * Push data to the internal stack.
     * 
     * @param data
     *            the data object.
     */
    public void push(T data) {
        mDataStack.push(data);
        // The element is already on the stack when toString runs. A null argument stays pushed
        // even though this line throws.
        mLogger.d("push() data : %s", data.toString());
    }

    /**
     * Set the data for the object on top of the internal stack.
     * 
     * @param data
     *            the data object.
     */
    public void setData(Bundle data) {
        try {
            // peek already turns an empty stack into null. In that case nothing is changed, and
            // only the top entry is ever affected.
            T syncData = peek();
            if (syncData != null) {
                syncData.setData(data);
            }
        } catch (EmptyStackException e) {
            mLogger.d("setData() called on empty stack");
        }
    }
}
