package com.sysalio.connected.util.net;

import com.sysalio.connected.internal.util.ByteArrayHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * {@link AsyncDownload} implementation for binary files.
 */
public class BinaryDownload extends AsyncDownload<byte[]> {

    /**
     * Instantiates a new BinaryDownload object for file download from the
     * server at the specified URL. Response data must be evaluated by the given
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
    public BinaryDownload(String url, AsyncDownloadHandler<byte[]> handler) {
        // Delegates URL parsing and null checks to the base class.
        super(url, handler);
    }

    /**
     * Instantiates a new BinaryDownload object for file download from the
     * server at the specified URI. Response data must be evaluated by the given
     * AsyncDownloadHandler.
     * 
     * @param uri
     *            the URI to retrieve the file from.
     * @param handler
     *            the handler which will be notified of the result of the
     *            download operation.
     */
    public BinaryDownload(URI uri, AsyncDownloadHandler<byte[]> handler) {
        super(uri, handler);
    }

    @Override
    public byte[] getContent(InputStream stream, String contentType)
            throws IOException {

        // Reads the whole body into memory and ignores the content type. AsyncDownload closes the
        // stream afterwards.
        return ByteArrayHelper.toByteArray(stream);
    }
}
