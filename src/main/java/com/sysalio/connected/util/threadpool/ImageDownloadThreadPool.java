package com.sysalio.connected.util.threadpool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * The {@link ImageDownloadThreadPool} class is used for sending asynchronous
 * HTTP GET requests for downloading images.
 */
public class ImageDownloadThreadPool extends AsyncDownloadThreadPool<Bitmap> {

    /**
     * decodeStream returns null for undecodable data, so onDownloadSucceeded can receive null. The
     * content type is ignored.
     */
    @Override
    public Bitmap getContent(InputStream inputStream, String contentType) throws IOException {
        return BitmapFactory.decodeStream(inputStream);
    }
}
