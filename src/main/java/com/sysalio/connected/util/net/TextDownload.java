package com.sysalio.connected.util.net;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.util.util.Files;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;

/**
 * {@link AsyncDownload} implementation for {@link String} based downloads.
 */
public class TextDownload extends AsyncDownload<String> {

    /**
     * The default charset to use if retrieving the charset information from the
     * Content-Type header fails.
     */
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private static final Logger sLogger = Logger.getLogger("connected.util.net");

    /**
     * Instantiates a new TextDownload object for file download from the server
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
    public TextDownload(String url, AsyncDownloadHandler<String> handler) {
        super(url, handler);
    }

    /**
     * Instantiates a new TextDownload object for file download from the server
     * at the specified URI. Response data must be evaluated by the given
     * AsyncDownloadHandler.
     * 
     * @param uri
     *            the URI to retrieve the file from.
     * @param handler
     *            the handler which will be notified of the result of the
     *            download operation.
     */
    public TextDownload(URI uri, AsyncDownloadHandler<String> handler) {
        super(uri, handler);
    }

    @Override
    public String getContent(InputStream stream, String contentType) throws IOException {

        // Example: "text/html; charset=ISO-8859-1" gives ISO-8859-1, while a plain "text/html"
        // gives UTF-8.
        Charset charset = getCharsetFromContentType(contentType);
        sLogger.d("Server returned text encoded with character set '%s'.", charset.name());

        try {
            // A read error is logged and rethrown, so handlers get onExceptionOccurred.
            // The stream is closed here and again by AsyncDownload.
            return Files.inputStreamToString(stream, charset);

        } catch (IOException e) {
            sLogger.e(e, "Error reading asset file.");
            throw e;

        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignore) {
                    // Ignore exceptions during close(). Not a big problem here
                    // anyway.
                }
            }
        }
    }

    /**
     * Retrieves the charset information from the specified content type String.
     * <p>
     * Content-Type must be a MIME type e.g. as specified by the Content-Type
     * HTTP Header.
     * </p>
     * <p>
     * If the charset cannot be determined from the given content type String,
     * {@link #DEFAULT_CHARSET} is assumed.
     * </p>
     * 
     * @param contentType
     *            the content type to retrieve the data from.
     * @return the Charset to use for decoding the server's response data.
     */
    public static Charset getCharsetFromContentType(String contentType) {
        if (contentType != null) {
            String[] arr = contentType.split(";");

            // Exactly one parameter is required, and its name is not checked. "text/html;
            // charset=utf-8; x=y" splits into 3 parts and falls back to UTF-8.
            if (arr.length == 2) {
                String[] charsetParts = arr[1].split("=");

                // The value is used as-is. A quoted value such as "\"utf-8\"" is an illegal
                // charset name and falls back.
                if (charsetParts.length == 2) {
                    try {
                        return Charset.forName(charsetParts[1]);
                    } catch (RuntimeException e) {
                        sLogger.w("Unsupported character set. Falling back to " + DEFAULT_CHARSET + ".", e);
                        return DEFAULT_CHARSET;
                    }
                }
            }
        }

        sLogger.d("Unable to determine character set from content type. Falling back to " + DEFAULT_CHARSET + ".");
        return DEFAULT_CHARSET;
    }
}
