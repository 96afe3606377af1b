package com.sysalio.connected.util.concurrent;

import android.os.AsyncTask;

import com.sysalio.connected.car.util.Logger;

/**
 * AsyncTask which is never crashing as in {@link AsyncTask}. Instead an error callback is provided
 * to let the caller know that an exception occurred.
 *
 * @param <Params>
 *            the parameter type
 * @param <Progress>
 *            the progress type
 * @param <Result>
 *            the result type
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {
    private static final Logger sLogger = Logger.getLogger("connected.library.util");

    /**
     * Each BaseAsyncTask wraps exactly one platform task, created in the constructor. An instance
     * can therefore be executed only once; AsyncTask rejects a second execute().
     */
    private final AsyncTask<Params, Progress, Result> mTask;

    /**
     * The default constructor.
     */
    public BaseAsyncTask() {
        // Every callback forwards through BaseAsyncTask.this explicitly. An unqualified
        // onCancelled() inside this anonymous class would resolve to the overriding method itself
        // and recurse. Only Exception is caught, so Errors still propagate. An exception thrown by
        // an onError* handler is not caught either.
        mTask = new AsyncTask<Params, Progress, Result>() {

            @Override
            public void onCancelled() {
                try {
                    BaseAsyncTask.this.onCancelled();
                } catch (Exception e) {
                    sLogger.e(e, "BaseAsyncTask: caught Exception during onCancelled");
                    // Runs on the UI thread, the same thread as the cancel callback that failed.
                    onErrorCancelled(e);
                }
            }

            @Override
            public void onCancelled(Result result) {
                try {
                    BaseAsyncTask.this.onCancelled(result);
                } catch (Exception e) {
                    sLogger.e(e, "BaseAsyncTask: caught Exception during onCancelled");
                    onErrorCancelled(e);
                }
            }

            @Override
            public Result doInBackground(Params... params) {
                // result stays null if the subclass throws. The task still finishes normally, so
                // onPostExecute (or onCancelled(Result) when cancelled) receives null after
                // onErrorInBackground.
                Result result = null;
                try {
                    result = BaseAsyncTask.this.doInBackground(params);
                } catch (Exception e) {
                    sLogger.e(e, "BaseAsyncTask: caught Exception during doInBackground");
                    // Runs on the background worker thread, not on the UI thread.
                    onErrorInBackground(e);
                }
                return result;
            }

            @Override
            public void onPostExecute(Result result) {
                try {
                    BaseAsyncTask.this.onPostExecute(result);
                } catch (Exception e) {
                    sLogger.e(e, "BaseAsyncTask: caught Exception during onPostExecute");
                    // Runs on the UI thread, after the failed onPostExecute.
                    onErrorPostExecute(e);
                }
            }

            @Override
            public void onPreExecute() {
                // A failure here does not stop the task: doInBackground still runs after
                // onErrorPreExecute returns.
                try {
                    BaseAsyncTask.this.onPreExecute();
                } catch (Exception e) {
                    sLogger.e(e, "BaseAsyncTask: caught Exception during onPreExecute");
                    onErrorPreExecute(e);
                }
            }
        };
    }

    /**
     * This method is called if {@link #onCancelled()} or {@link #onCancelled(Object)} threw an
     * exception. The exception has already been logged.
     *
     * @param e
     *            the exception
     */
    public abstract void onErrorCancelled(final Exception e);

    /**
     * This method is called if {@link #doInBackground(Object[])} threw an exception. The exception
     * has already been logged and the task result is null.
     *
     * @param e
     *            the exception
     */
    public abstract void onErrorInBackground(final Exception e);

    /**
     * This method is called if {@link #onPostExecute(Object)} threw an exception. The exception has
     * already been logged.
     *
     * @param e
     *            the exception
     */
    public abstract void onErrorPostExecute(final Exception e);

    /**
     * This method is called if {@link #onPreExecute()} threw an exception. The exception has already
     * been logged.
     *
     * @param e
     *            the exception
     */
    public abstract void onErrorPreExecute(final Exception e);

    /**
     * Attempts to cancel execution of this task. This attempt will fail if the task has already
     * completed, already been cancelled, or could not be cancelled for some other reason. If
     * successful, and this task has not started when cancel is called, this task should never run.
     * If the task has already started, then the <tt>mayInterruptIfRunning</tt> parameter determines
     * whether the thread executing this task should be interrupted in an attempt to stop the task.
     * <p>
     * Calling this method will result in {@link #onCancelled(Object)} being invoked on the UI thread
     * after {@link #doInBackground(Object[])} returns. Calling this method guarantees that
     * {@link #onPostExecute(Object)} is never invoked. After invoking this method, you should check
     * the value returned by <code>isCancelled()</code> periodically from
     * <code>doInBackground(Object[])</code> to finish the task as early as possible.
     *
     * @param mayInterruptIfRunning
     *            true if the thread executing this task should be interrupted; otherwise, in
     *            progress tasks are allowed to complete.
     * @return false if the task could not be cancelled, typically because it has already completed
     *         normally; true otherwise
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return mTask.cancel(mayInterruptIfRunning);
    }

    /**
     * Override this method to perform a computation on a background thread. The specified parameters
     * are the parameters passed to {@link #execute} by the caller of this task.
     *
     * @param params
     *            The parameters of the task.
     *
     * @return A result, defined by the subclass of this task.
     *
     * @see #onPreExecute()
     * @see #onPostExecute
     */
    public abstract Result doInBackground(Params... params);

    /**
     * Executes the task with the specified parameters.
     * <p>
     * This method must be invoked on the UI thread.
     *
     * @param params
     *            The parameters of the task.
     *
     * @throws IllegalStateException
     *             If the task is already running or has already finished.
     */
    public void execute(Params... params) {
        mTask.execute(params);
    }

    /**
     * Returns {@code true} if this task was cancelled before it completed normally. If you are
     * calling {@link #cancel(boolean)} on the task, the value returned by this method should be
     * checked periodically from {@link #doInBackground(Object[])} to end the task as soon as
     * possible.
     *
     * @return {@code true} if task was cancelled before it completed
     *
     * @see #cancel(boolean)
     */
    public boolean isCancelled() {
        return mTask.isCancelled();
    }

    /**
     * <p>
     * Runs on the UI thread after {@link #cancel(boolean)} is invoked and
     * {@link #doInBackground(Object[])} has finished.
     * </p>
     * <p>
     * The default implementation does nothing.
     * </p>
     *
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    public void onCancelled() {
    }

    /**
     * <p>
     * Runs on the UI thread after {@link #cancel(boolean)} is invoked and
     * {@link #doInBackground(Object[])} has finished.
     * </p>
     * <p>
     * The default implementation simply invokes {@link #onCancelled()} and ignores the result.
     * </p>
     *
     * @param result
     *            the result, if any, computed in {@link #doInBackground(Object[])}, can be null
     *
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    @SuppressWarnings("unused")
    public void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * Runs on the UI thread after {@link #doInBackground}. The specified result is the value
     * returned by {@link #doInBackground}.
     * <p>
     * This method won't be invoked if the task was cancelled.
     *
     * @param result
     *            The result of the operation computed by {@link #doInBackground}.
     *
     * @see #onPreExecute()
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    @SuppressWarnings("unused")
    public void onPostExecute(Result result) {
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    public void onPreExecute() {
    }
}
