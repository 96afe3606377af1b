package com.sysalio.connected.util.threadpool;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.util.concurrent.BaseThread;
import com.sysalio.connected.util.net.AsyncDownloadHandler;
import com.sysalio.connected.util.net.HttpStatusCodeClass;
import com.sysalio.connected.util.net.HttpURLConnectionFactory;
import com.sysalio.connected.util.util.Multimap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The {@link AsyncDownloadThreadPool} class is used for sending HTTP GET
 * requests.
 * 
 * @param <T>
 *            the content type.
 */
public abstract class AsyncDownloadThreadPool<T> {

    /** Default connection timeout. */
    public static final int DEFAULT_CONNECT_TIMEOUT = 30 * 1000;

    /** Default read timeout. */
    public static final int DEFAULT_READ_TIMEOUT = 30 * 1000;

    /**
     * At most five downloads run at once; further ones wait in the executor's queue until a worker
     * is free.
     */
    private static final int NUM_FIXED_THREADPOOL = 5;

    /** User-agent header. */
    private static final String USER_AGENT_HEADER = "Mozilla/5.0 (Windows; U; Windows NT 6.1;"
        + " en-US; rv:1.9.2.6) Gecko/20100625 Firefox/3.6.6";

    /** The {@link Logger} instance. */
    private static final Logger sLogger = Logger.getLogger("connected.util.net");

    /** Multimap of HTTP headers. */
    private final Multimap<String, String> mHeaders = new Multimap<String, String>();

    /**
     * Set only by withBasicAuthentication. While null, requests install no authenticator.
     */
    private PasswordAuthentication mCredentials;

    private int mConnectTimeout = DEFAULT_CONNECT_TIMEOUT;

    private HttpURLConnectionFactory mConnectionFactory;

    private ExecutorService mExecutorService;

    private int mReadTimeout = DEFAULT_READ_TIMEOUT;

    /**
     * Outcome of one request. DownloadThread.run maps each constant to exactly one handler
     * callback.
     */
    public enum Result {
        SUCCEEDED, FAILED, EXCEPTION
    }

    /**
     * Default constructor, which is able to create the thread pool.
     */
    public AsyncDownloadThreadPool() {
        mConnectionFactory = new HttpURLConnectionFactory();
        // The executor is created only here and never replaced. After cancel or shutdownNow, a
        // later execute is rejected by the executor.
        mExecutorService = Executors.newFixedThreadPool(NUM_FIXED_THREADPOOL);
    }

    /**
     * Cancel the request.
     * 
     * @return true if the executor was shut down, false otherwise.
     */
    public boolean cancel() {
        // The field is always set by the constructor, so this returns true. Shutdown lets queued
        // and running downloads finish but accepts no new ones.
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            return true;
        }
        return false;
    }

    /**
     * Starts the asynchronous HTTP GET request. The passed URL might not be
     * null or an empty String. Results are delivered to callback methods of the
     * passed handler.
     * 
     * @param url
     *            the URL for the HTTP GET request. might not be null
     * @param handler
     *            the callback handler which gets notified.
     */
    public void execute(String url, AsyncDownloadHandler<T> handler) {
        // The URL is parsed here on the caller's thread, so a null or malformed URL throws before
        // anything is queued.
        DownloadThread downloadThread = new DownloadThread(url, handler);
        mExecutorService.submit(downloadThread);
    }

    /** Returns the content. */
    public abstract T getContent(InputStream inputStream, String contentType)
        throws IOException;

    /**
     * Shutdown the executor server
     */
    public void shutdownNow() {
        if (mExecutorService != null) {
            // Running downloads are interrupted and queued ones are dropped; dropped downloads
            // never call their handler.
            mExecutorService.shutdownNow();
        }
    }

    /**
     * Set the HTTP basic authentication parameters of the connection. Both
     * arguments are mandatory.
     * 
     * @param userName
     *            the user name for authentication.
     * @param password
     *            the password for authentication.
     * @return the same instance for chaining.
     */
    public AsyncDownloadThreadPool<T> withBasicAuthentication(final String userName,
        final String password) {

        Preconditions.checkNotNull(userName, "userName may not be null.");
        Preconditions.checkNotNull(password, "password may not be null.");

        // The credentials are captured here and take effect only when a request runs.
        mCredentials = new PasswordAuthentication(userName, password.toCharArray());

        return this;
    }

    /**
     * Set the connect timeout. Pass a positive int representing the timeout (in
     * milliseconds). 0 means there is no timeout. The default value is
     * {@value #DEFAULT_CONNECT_TIMEOUT} milliseconds.
     * 
     * @param connectTimeout
     *            Timeout in milliseconds (0 means no timeout, default value is
     *            {@value #DEFAULT_CONNECT_TIMEOUT} ms).
     * @return the same instance for chaining.
     */
    public AsyncDownloadThreadPool<T> withConnectTimeout(int connectTimeout) {
        // Read when each request starts, so a change also affects downloads already queued.
        mConnectTimeout = connectTimeout;
        return this;
    }

    /**
     * Append a HTTP header to the request. Both arguments can not be null.
     * 
     * @param name
     *            the name of the property to add.
     * @param value
     *            the value of the property to add.
     * @return the same instance for chaining.
     */
    public AsyncDownloadThreadPool<T> withHeader(String name, String value) {

        Preconditions.checkNotNull(name, "name may not be null.");
        Preconditions.checkNotNull(value, "value may not be null.");

        // Headers only accumulate. Each entry is sent with addRequestProperty, so an earlier value
        // with the same name is kept, not replaced.
        mHeaders.put(name, value);

        return this;
    }

    /**
     * Set the read timeout. Pass a positive int representing the timeout (in
     * milliseconds). 0 means there is no timeout. The default value is
     * {@value #DEFAULT_READ_TIMEOUT} milliseconds.
     * 
     * @param readTimeout
     *            Timeout in milliseconds (0 means no timeout, default value is
     *            {@value #DEFAULT_READ_TIMEOUT} ms).
     * @return the same instance for chaining.
     */
    public AsyncDownloadThreadPool<T> withReadTimeout(int readTimeout) {
        // Read when each request starts, so a change also affects downloads already queued.
        mReadTimeout = readTimeout;
        return this;
    }

    /**
     * The {@link DownloadThread} class is used for starting the asynchronous
     * HTTP GET request.
     */
    public class DownloadThread extends BaseThread {

        /** The result. */
        private T mData;

        /** The callback handler which gets notified. */
        private final AsyncDownloadHandler<T> mHandler;

        /** The stored exception. */
        private IOException mException;

        /** The status code of the HTTP response. */
        private int mStatusCode;

        /** The URL of the HTTP GET request. */
        private URL mUrl;

        /**
         * Creates a new instance of {@link DownloadThread}.
         * 
         * @param url
         *            the URL for the HTTP GET request. Might not be null
         * @param handler
         *            the callback handler which gets notified.
         * 
         * @throws IllegalArgumentException
         *             if the passed String cannot be parsed as a {@link URL}.
         */
        public DownloadThread(String url, AsyncDownloadHandler<T> handler) {
            Preconditions.checkNotNull(url, "url may not be null");
            Preconditions.checkNotNull(handler, "handler may not be null");

            try {
                // MalformedURLException is wrapped in an unchecked exception so execute needs no
                // try block.
                mUrl = new URL(url);
            } catch (MalformedURLException ex) {
                throw new IllegalArgumentException(ex);
            }
            mHandler = handler;
        }

        /**
         * Send the HTTP GET request.
         * 
         * @return the result of the HTTP GET request.
         */
        public Result httpRequest() {
            sLogger.d("Sending HTTP GET request for URL '%s'", mUrl);

            HttpURLConnection urlConnection = null;
            BufferedInputStream inputStream = null;

            try {
                urlConnection = mConnectionFactory.openConnection(mUrl);
                urlConnection.setConnectTimeout(mConnectTimeout);
                urlConnection.setReadTimeout(mReadTimeout);

                for (Map.Entry<String, String> entry : mHeaders.entries()) {
                    urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                }

                if (mCredentials != null) {
                    // The default authenticator is process-wide, so it gives the credentials only
                    // to the host of this request.
                    final String host = mUrl.getHost();
                    final PasswordAuthentication credentials = mCredentials;
                    Authenticator.setDefault(new Authenticator() {
                        @Override
                        public PasswordAuthentication getPasswordAuthentication() {
                            return host.equalsIgnoreCase(getRequestingHost()) ? credentials : null;
                        }
                    });
                    urlConnection.setUseCaches(false);
                }

                // Added after the custom headers, so a User-Agent passed to withHeader is sent
                // next to this value.
                urlConnection.addRequestProperty("User-Agent", USER_AGENT_HEADER);

                // Read HTTP status code
                mStatusCode = urlConnection.getResponseCode();
                sLogger.d("Received response with status code %d", mStatusCode);

                // Only a success code reads the body. Otherwise mStatusCode goes to
                // onDownloadFailed and mData stays null.
                if (HttpStatusCodeClass.isSuccess(mStatusCode)) {
                    // Read content type
                    String contentType = urlConnection.getContentType();
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                    // Runs on the pool thread; an IOException thrown by getContent is reported as
                    // EXCEPTION.
                    mData = getContent(inputStream, contentType);
                    return Result.SUCCEEDED;
                } else {
                    return Result.FAILED;
                }
            } catch (IOException ex) {
                // Only IOException becomes EXCEPTION. An unchecked exception leaves httpRequest
                // without any handler callback, although the finally block still runs.
                sLogger.w(ex, "Error during HTTP GET request" + " for URL '%s'", mUrl);
                mException = ex;
                return Result.EXCEPTION;
            } finally {
                // Released on every path, including failures. The stream is closed before the
                // connection is disconnected.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        sLogger.e("Error during closing input stream %s", e);
                    }
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        public void onError(Exception err) {
            sLogger.e("Error occur when dowaload for URL: '%s', %s", mUrl, err);
        }

        @Override
        public void run() {
            Result result = httpRequest();
            // Exactly one callback per request, invoked on the pool thread rather than the
            // caller's thread.
            switch (result) {
            case SUCCEEDED:
                mHandler.onDownloadSucceeded(mData);
                break;
            case FAILED:
                mHandler.onDownloadFailed(mStatusCode);
                break;
            case EXCEPTION:
                mHandler.onExceptionOccurred(mException);
                break;
            default:
                // Unreachable while Result has three constants; a new constant needs its own case
                // here.
                throw new AssertionError();
            }

        }
    }
}
