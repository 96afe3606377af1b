package com.sysalio.connected.util.net;

import android.os.AsyncTask;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.util.util.Multimap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

/**
 * Base class for logic to download files asynchronously from an HTTP server.
 * <p>
 * Example snippet showing the usage for downloading a {@link Bitmap}:
 * </p>
 * 
 * <pre>
 * // Initialize a handler which is notified upon success or failure.
 * AsyncDownloadHandler&lt;Bitmap&gt; handler = new DownloadImageHandler();
 * 
 * // Execute the download of a file asynchronously.
 * AsyncDownload&lt;Bitmap&gt; op = new ImageDownload(context, &quot;http://host/image.png&quot;, handler);
 * op.execute();
 * </pre>
 * 
 * @see AsyncDownloadHandler
 * 
 * @param <T>
 *            the type of the resource to be downloaded and the expected result
 *            type.
 */
public abstract class AsyncDownload<T> {

    /**
     * The default timeout in milliseconds to establish a connection to the
     * host.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 20000; // 20 seconds.

    /**
     * The default time to wait before terminating an active connection to the
     * host.
     */
    public static final int DEFAULT_READ_TIMEOUT = 20000; // 20 seconds.

    /**
     * The response codes returned from the AsyncDownload task.
     */
    public enum Result {
        /**
         * Result to denote that the download completed successfully.
         */
        SUCCEEDED,

        /**
         * Result to denote that the download failed.
         */
        FAILED,

        /**
         * Result to denote that an exception occurred during the download.
         */
        EXCEPTION
    }

    private static final String USER_AGENT_HEADER =
            "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US; rv:1.9.2.6) Gecko/20100625 Firefox/3.6.6";

    private static final Logger sLogger = Logger.getLogger("connected.util.net");

    /**
     * All handlers waiting on a URL, across every instance. Only the first execute() for a URL
     * starts a task; later calls just add their handler. The task removes the whole entry when it
     * finishes or is cancelled, and notifies every handler in it. Guarded by synchronizing on the
     * map itself.
     */
    private static final Multimap<URL, AsyncDownloadHandler> HANDLERS = new Multimap<URL, AsyncDownloadHandler>();

    /**
     * A name may appear several times. Each value is sent as its own request property.
     */
    private final Multimap<String, String> mHeaders = new Multimap<String, String>();

    protected URL mUrl;

    protected AsyncDownloadHandler<T> mHandler;

    private int mConnectTimeout;

    private int mReadTimeout;

    private Authenticator mAuthenticator;

    private AsyncTask<Void, Void, Result> mDownloadTask;

    private HttpURLConnectionFactory mConnectionFactory;

    /**
     * Instantiates a new AsyncDownload object for file download from the server
     * at the specified URL. Response data must be evaluated by the given
     * AsyncDownloadHandler.
     * 
     * @param url
     *            the URL to retrieve the file from.
     * @param handler
     *            the handler which will be notified of the result of the
     *            download operation.
     * @throws IllegalArgumentException
     *             if the passed URL cannot be parsed by {@link URL#URL(String)}
     *             .
     */
    public AsyncDownload(String url, AsyncDownloadHandler<T> handler) {

        Preconditions.checkNotNull(url, "url may not be null");
        Preconditions.checkNotNull(handler, "handler may not be null");

        // Initialize API members with default values.
        mConnectTimeout = DEFAULT_CONNECT_TIMEOUT;
        mReadTimeout = DEFAULT_READ_TIMEOUT;
        mConnectionFactory = new HttpURLConnectionFactory();

        // Wrapped so that callers do not have to catch a checked exception for a bad URL string.
        try {
            mUrl = new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }

        mHandler = handler;
    }

    /**
     * Instantiates a new AsyncDownload object for file download from the server
     * at the specified URI. Response data must be evaluated by the given
     * AsyncDownloadHandler.
     * 
     * @param uri
     *            the URI to retrieve the file from.
     * @param handler
     *            the handler which will be notified of the result of the
     *            download operation.
     */
    public AsyncDownload(URI uri, AsyncDownloadHandler<T> handler) {

        Preconditions.checkNotNull(uri, "url may not be null");
        Preconditions.checkNotNull(handler, "handler may not be null");

        // Initialize API members with default values.
        mConnectTimeout = DEFAULT_CONNECT_TIMEOUT;
        mReadTimeout = DEFAULT_READ_TIMEOUT;
        mConnectionFactory = new HttpURLConnectionFactory();

        try {
            // toURL() also throws IllegalArgumentException if the URI is not absolute.
            mUrl = uri.toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }

        mHandler = handler;
    }

    /**
     * Returns the content of the downloaded object as an object of type T.
     * 
     * @param stream
     *            the input stream to retrieve the content from.
     * @param contentType
     *            the MIME type of the received document, as specified by the
     *            HTTP headers received from the server.
     * @return the content of the downloaded object.
     * @throws IOException
     *             if an error occurs during processing of the downloaded data.
     */
    public abstract T getContent(InputStream stream, String contentType) throws IOException;

    /**
     * Tries to cancel the asynchronous download operation. Cancelled download
     * will notify all registers handlers via its
     * {@link AsyncDownloadHandler#onDownloadCancelled()} method.
     * 
     * @return whether the download operation could be cancelled. Note that if
     *         the actual download operation has already been completed or is
     *         already cancelled, this method will return false.
     */
    public boolean cancel() {
        sLogger.v("cancel()");
        // mDownloadTask is set only on the instance that started the request. An instance that
        // joined a download already in progress always returns false here. A successful cancel
        // notifies every handler registered for the URL, including those of other instances.
        return (mDownloadTask != null) && mDownloadTask.cancel(true);
    }

    /**
     * Downloads the file from the server asynchronously.
     */
    public void execute() {
        sLogger.v("execute()");

        boolean isDownloadInProgress;

        // The check and the registration happen under one lock, so two concurrent execute() calls
        // for the same URL cannot both start a task.
        synchronized (HANDLERS) {
            isDownloadInProgress = HANDLERS.containsKey(mUrl);
            HANDLERS.put(mUrl, mHandler);
        }

        // For example, three execute() calls for the same URL before it completes produce one
        // request, and all three handlers receive the same result.
        if (!isDownloadInProgress) {
            mDownloadTask = new DownloadTask();
            // Runs on the parallel pool, so one slow download does not hold back downloads of
            // other URLs.
            mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Sets the object to use to open URL connections.
     * 
     * @param factory
     *            the object to use to open URL connections.
     */
    public void setHttpURLConnectionFactoryForTest(HttpURLConnectionFactory factory) {
        // Takes effect only if set before execute(), since the factory is read on the background
        // thread.
        mConnectionFactory = factory;
    }

    /**
     * Sets an {@link Authenticator} supplying the given user name and password.
     * It is installed as the default authenticator when the download starts.
     * 
     * @param userName
     *            the user name.
     * @param password
     *            the password.
     * @return a reference to the same AsyncDownload object to allow calls to be
     *         chained.
     */
    public AsyncDownload<T> withBasicAuthentication(final String userName,
            final String password) {

        Preconditions.checkNotNull(userName, "userName may not be null.");
        Preconditions.checkNotNull(password, "password may not be null.");

        mAuthenticator = new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                if (!mUrl.getHost().equalsIgnoreCase(getRequestingHost())) {
                    return null;
                }
                return new PasswordAuthentication(userName, password.toCharArray());
            }
        };

        return this;
    }

    /**
     * Adds the Cache-Control header with value "no-cache" to the set of headers
     * to send to the server.
     * 
     * @return a reference to the same AsyncDownload object to allow calls to be
     *         chained.
     */
    public AsyncDownload<T> withCacheBypassed() {

        disableCache();

        return this;
    }

    /**
     * Defines the timeout in milliseconds to establish a connection to the
     * host.
     * 
     * @param connectTimeout
     *            an int that specifies the connect timeout value in
     *            milliseconds.
     * @return a reference to the same AsyncDownload object to allow calls to be
     *         chained.
     */
    public AsyncDownload<T> withConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
        return this;
    }

    /**
     * Adds an additional header to send to the server. This method can be
     * called several times.
     * 
     * @param name
     *            the field name of the header.
     * @param value
     *            the value to send.
     * @return a reference to the same {@link AsyncDownload} object to allow
     *         calls to be chained.
     */
    public AsyncDownload<T> withHeader(String name, String value) {

        Preconditions.checkNotNull(name, "name may not be null.");
        Preconditions.checkNotNull(value, "value may not be null.");

        mHeaders.put(name, value);

        return this;
    }

    /**
     * Defines the time to wait before terminating an active connection to the
     * host.
     * 
     * @param readTimeout
     *            an int that specifies the the read timeout value in
     *            milliseconds.
     * @return a reference to the same AsyncDownload object to allow calls to be
     *         chained.
     */
    public AsyncDownload<T> withReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
        return this;
    }

    /**
     * Disables the usage of a cache on the client side.
     */
    private void disableCache() {
        mHeaders.put("Cache-Control", "no-cache");
    }

    /**
     * Fields are written in doInBackground and read in onPostExecute. AsyncTask orders the two, so
     * no extra locking is used. At most one task runs per URL at a time.
     */
    public class DownloadTask extends AsyncTask<Void, Void, Result> {

        private T mData;

        private int mStatusCode;

        private IOException mException;

        private DownloadTask() {
        }

        @Override
        public Result doInBackground(Void... params) {
            sLogger.d("Sending HTTP GET request for URL '%s'", mUrl);

            Result result = Result.SUCCEEDED;

            HttpURLConnection connection = null;
            BufferedInputStream in = null;

            try {
                connection = mConnectionFactory.openConnection(mUrl);
                connection.setConnectTimeout(mConnectTimeout);
                connection.setReadTimeout(mReadTimeout);

                for (Map.Entry<String, String> header : mHeaders.entries()) {
                    connection.addRequestProperty(header.getKey(), header.getValue());
                }

                if (mAuthenticator != null) {
                    // setDefault replaces the process-wide authenticator, which gives the
                    // credentials only to this download's host.
                    Authenticator.setDefault(mAuthenticator);
                    disableCache();
                }

                // addRequestProperty appends, so a User-Agent given through withHeader is sent in
                // addition to this one.
                connection.addRequestProperty("User-Agent", USER_AGENT_HEADER);

                mStatusCode = connection.getResponseCode();
                sLogger.d("Received response with status code %d", mStatusCode);

                // Bail out immediately if download operation has been
                // cancelled in the meantime.
                if (isCancelled()) {
                    // After cancellation AsyncTask calls onCancelled instead of onPostExecute, so
                    // this null never reaches the switch below.
                    return null;
                }

                if (HttpStatusCodeClass.isSuccess(mStatusCode)) {
                    in = new BufferedInputStream(connection.getInputStream());
                    String contentType = connection.getContentType();

                    // Runs on the background thread. A null return still counts as SUCCEEDED, and
                    // handlers then receive null.
                    mData = getContent(in, contentType);
                } else {
                    result = Result.FAILED;
                }
            } catch (IOException e) {
                // Only IOException is turned into a result. Other exceptions thrown by getContent
                // are not caught here.
                sLogger.w(e, "Error during HTTP GET request for URL '%s'", mUrl);
                mException = e;
                result = Result.EXCEPTION;
            } finally {
                // Close failures are ignored because the result is already decided by this point.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignore) {
                        // Ignore exceptions during close(). Not a big deal here
                        // anyway.
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }

            return result;
        }

        @Override
        public void onCancelled(Result result) {
            sLogger.v("DownloadTask.onCancelled()");

            Collection<AsyncDownloadHandler> handlers;

            synchronized (HANDLERS) {
                handlers = HANDLERS.removeAll(mUrl);
            }

            for (AsyncDownloadHandler handler : handlers) {
                handler.onDownloadCancelled();
            }
        }

        @Override
        public void onPostExecute(Result result) {
            sLogger.v("DownloadTask.onPostExecute() with result: %s", result);

            Collection<AsyncDownloadHandler> handlers;

            synchronized (HANDLERS) {
                handlers = HANDLERS.removeAll(mUrl);
            }

            // Handlers are called outside the lock, so a handler may call execute() for the same
            // URL and start a new download.
            for (AsyncDownloadHandler handler : handlers) {
                switch (result) {
                case SUCCEEDED:
                    handler.onDownloadSucceeded(mData);
                    break;
                case FAILED:
                    handler.onDownloadFailed(mStatusCode);
                    break;
                case EXCEPTION:
                    handler.onExceptionOccurred(mException);
                    break;
                default:
                    // Reached only if Result gains a constant that is not handled above.
                    throw new AssertionError();
                }
            }
        }
    }
}
