package com.sysalio.connected.util.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.util.cache.ImageDiskCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * {@link AsyncDownload} implementation for images.
 */
public class ImageDownload extends AsyncDownload<Bitmap> {

    private static final Logger sLogger = Logger.getLogger("connected.util.net");

    private final ImageDiskCache mImageCache;

    /**
     * Instantiates a new ImageDownload object for downloading images from the
     * server at the specified URL. Response data must be evaluated by the given
     * AsyncDownloadHandler.
     * 
     * @param context
     *            the context to operate in.
     * @param url
     *            the URL to retrieve the file from.
     * @param handler
     *            the handler which will be notified of the result of the
     *            download operation.
     * @throws IllegalArgumentException
     *             if the passed URL cannot be parsed by {@link URL#URL(String)}
     *             .
     */
    public ImageDownload(Context context, String url, AsyncDownloadHandler<Bitmap> handler) {
        super(url, handler);
        // The cache comes from getInstance, so all ImageDownload objects built from it share one
        // disk cache.
        mImageCache = ImageDiskCache.getInstance(context);
    }

    /**
     * Instantiates a new ImageDownload object for downloading images from the
     * server at the specified URI. Response data must be evaluated by the given
     * AsyncDownloadHandler.
     * 
     * @param context
     *            the context to operate in.
     * @param uri
     *            the URI to retrieve the file from.
     * @param handler
     *            the handler which will be notified of the result of the
     *            download operation.
     */
    public ImageDownload(Context context, URI uri, AsyncDownloadHandler<Bitmap> handler) {
        super(uri, handler);
        mImageCache = ImageDiskCache.getInstance(context);
    }

    @Override
    public void execute() {
        sLogger.v("execute()");

        // The cache is keyed by the URL string. A hit skips the network and HANDLERS entirely, so
        // cancel() then returns false.
        final Bitmap image = mImageCache.get(mUrl.toString());

        if (image != null) {
            sLogger.d("Image for URL %s retrieved from image disk cache.", mUrl);

            // The cached image is posted to the main looper rather than delivered directly.
            // Callers are therefore never notified from inside execute(), the same as with network
            // results.
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    mHandler.onDownloadSucceeded(image);
                }
            });

        } else {
            sLogger.d("Image for URL %s not contained in image disk cache. Downloading it...", mUrl);

            // Wrapped so that a downloaded image is stored in the cache before the caller sees it.
            // Every cache miss wraps the current handler once more.
            mHandler =
                    new AsyncDownloadHandlerWrapper(mHandler);
            super.execute();
        }
    }

    @Override
    public Bitmap getContent(InputStream stream, String contentType) throws IOException {
        // decodeStream returns null for data it cannot decode. The result is still SUCCEEDED, and
        // the wrapper does not cache null.
        return BitmapFactory.decodeStream(stream);
    }

    /**
     * An implementation of the decorator pattern, wrapping an arbitrary
     * {@link AsyncDownloadHandler} and delegating all methods as-is, except for
     * the {@link AsyncDownloadHandler#onDownloadSucceeded(Object)} method,
     * which will store the image in the cache prior to delegating the method
     * call to the decorated {@link AsyncDownloadHandler}.
     */
    public class AsyncDownloadHandlerWrapper implements AsyncDownloadHandler<Bitmap> {

        private final AsyncDownloadHandler<Bitmap> mWrappedHandler;

        /**
         * Instantiates a new AsyncDownloadHandlerWrapper decorator for the
         * given AsyncDownloadHandler.
         * 
         * @param handler
         *            the AsyncDownloadHandler to decorate.
         */
        public AsyncDownloadHandlerWrapper(AsyncDownloadHandler<Bitmap> handler) {
            mWrappedHandler = handler;
        }

        @Override
        public void onDownloadCancelled() {
            sLogger.v("AsyncDownloadHandlerWrapper.onDownloadCancelled()");
            mWrappedHandler.onDownloadCancelled();
        }

        @Override
        public void onDownloadFailed(int statusCode) {
            sLogger.v("AsyncDownloadHandlerWrapper.onDownloadFailed()");
            mWrappedHandler.onDownloadFailed(statusCode);
        }

        @Override
        public void onDownloadSucceeded(Bitmap data) {
            sLogger.v("AsyncDownloadHandlerWrapper.onDownloadSucceeded()");
            // A null image, such as one from a failed decode, is passed on but never cached.
            if (data != null && mImageCache != null) {
                sLogger.d("Writing image for URL %s to image disk cache for subsequent requests.", mUrl);
                mImageCache.put(mUrl.toString(), data);
            }
            mWrappedHandler.onDownloadSucceeded(data);
        }

        @Override
        public void onExceptionOccurred(IOException exception) {
            sLogger.v("AsyncDownloadHandlerWrapper.onExceptionOccurred()");
            mWrappedHandler.onExceptionOccurred(exception);
        }

    }
}
