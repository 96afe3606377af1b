package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

/**
 * A connection state together with the reason it was entered; the reason is null where none is
 * given.
 */
public class ConnectionStateWrapper {

    private final ConnectionContext.ConnectionState mState;
    private final ConnectionStateChangeReason mReason;

    public ConnectionStateWrapper(final ConnectionContext.ConnectionState state) {
        this(state, null);
    }

    public ConnectionStateWrapper(final ConnectionContext.ConnectionState state,
            final ConnectionStateChangeReason reason) {
        mState = state;
        mReason = reason;
    }

    public ConnectionContext.ConnectionState getState() {
        return mState;
    }

    public ConnectionStateChangeReason getReason() {
        return mReason;
    }
}
