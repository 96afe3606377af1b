package com.sysalio.connected.util.net;

import com.dynatrace.android.callback.a_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * A factory for {@link HttpURLConnection} instances. This class provides a
 * factory with a {@link #openConnection(URL)} method that can be used for
 * testing purposes.
 */
public class HttpURLConnectionFactory {

    /**
     * Retrieves a new {@link HttpURLConnection} instance for the specified URL.
     * 
     * @param url
     *            the URL to retrieve the connection for.
     * @throws IOException
     *             if an I/O error occurs while opening the connection.
     */
    public HttpURLConnection openConnection(URL url) throws IOException {
        // Use the instrumentation method for Dynatrace
        // Create new Connection from url
        URLConnection conn = url.openConnection();
        // instrument the URLConnection
        a_2.u(conn);
        // Return the instrumented HttpURLConnection
        return (HttpURLConnection) conn;
    }
}
