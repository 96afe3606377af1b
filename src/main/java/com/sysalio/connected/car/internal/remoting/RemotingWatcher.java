package com.sysalio.connected.car.internal.remoting;

import android.content.Context;
import android.os.Handler;

/**
 * This class is checking the sessionId. As long as the request succeeds and
 * the session is the same, everything is fine. Otherwise the listener is
 * informed about a remoting error.
 */

public class RemotingWatcher {

    /**
     * Request used by the {@link SyncBroadcaster}.
     */
    public static final String REMOTING_WATCHER_REQUEST = "REMOTING_WATCHER_REQUEST";

    private final String mAppId;
    private final Context mContext;
    private final String mSessionId;

    private OnRemotingErrorListener mListener;

    private boolean mContinueWatching;
    private long mInterval;

    private final Handler mHandler;
    private final long WATCHER_TIMEOUT = 2000;

    /**
     * If there is an Remoting Error detected, we are informing the application
     * by calling this method.
     */
    public interface OnRemotingErrorListener {
        /**
         * Called if a Remoting Error is detected.
         * 
         * @param ex
         *            the error message
         */
        public void onRemotingError(final String ex);
    }

    /**
     * Creates an instance.
     * 
     * @param appId
     *            the application Id
     * @param context
     *            the applications's context.
     * @param sessionId
     *            the session id.
     */
    public RemotingWatcher(final String appId, Context context,
            final String sessionId) {
        mAppId = appId;
        mContext = context;
        mSessionId = sessionId;
        mHandler = new Handler();
    }

    /**
     * Start observing the process.
     * 
     * @param listener
     *            the listener which is called if something is wrong with the
     *            session id.
     * @param interval
     *            the interval at which the sessionId should be checked.
     */
    public void startWatching(OnRemotingErrorListener listener, long interval) {
        mListener = listener;
        mInterval = interval;
        mContinueWatching = true;
        mHandler.post(watchingRunnable);
    }

    /**
     * This stops observing the process. No events will be fired after that.
     */
    public void stopWatching() {
        mContinueWatching = false;

    }

    private void takeALook() {
        if (mContinueWatching) {

            SyncBroadcaster sb = new SyncBroadcaster(mContext, mAppId, null);
            String returnValue = RemotingWatcher.REMOTING_WATCHER_REQUEST;
            returnValue = sb.sendRequest(returnValue, WATCHER_TIMEOUT);

            boolean success = "success".equalsIgnoreCase(returnValue);
            boolean sameSession = success && mSessionId.equalsIgnoreCase(sb
                    .getSessionId());
            if (success && sameSession) {
                mHandler.postDelayed(watchingRunnable, mInterval);
            } else {
                mListener.onRemotingError("Remoting error");
            }
        }
    }

    private final Runnable watchingRunnable = new Runnable() {

        @Override
        public void run() {
            takeALook();
        }
    };

}
