package com.sysalio.connected.util.concurrent;

import com.sysalio.connected.car.util.Logger;

/**
 * Thread which logs exceptions thrown during {@link #run()} and reports them to
 * {@link #onError(Exception)}.
 *
 */
public abstract class BaseThread extends Thread {

    private static final Logger sLogger = Logger.getLogger("connected.library.util");

    /**
     * Must be overridden: handle exception.
     *
     * @param e - the exception
     */
    public abstract void onError(Exception e);

    /** {@inheritDoc} */
    @Override
    public void run() {
        // onError is called on this thread, after the exception is logged. Errors are not caught,
        // and an exception from onError itself escapes run().
        try {
            super.run();
        } catch (Exception e) {
            sLogger.e(e, "BaseThread: caught Exception during run");
            onError(e);
        }
    }

}
