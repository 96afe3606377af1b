package com.sysalio.connected.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.util.net.AsyncDownloadHandler;
import com.sysalio.connected.util.net.DefaultDownloadHandler;
import com.sysalio.connected.util.net.factory.AsyncDownloadFactory;
import com.sysalio.connected.util.net.factory.ImageDownloadFactory;

import java.io.IOException;

/**
 * Helper class downloads image from URL asynchronously and updates {@link ImageView}
 * accordingly. Does not take any action in case of network problems.
 */
public class AsyncImageUpdater {

    /**
     * Logger instance.
     */
    private static final Logger sLogger = Logger.getLogger("connected.util.ui");

    /**
     * The image view.
     */
    private final ImageView mView;

    /**
     * The download factory to use.
     */
    private AsyncDownloadFactory<Bitmap> mDownloadFactory = new ImageDownloadFactory();

    /**
     * Download handler that sets the downloaded image to the image view if successful.
     */
    AsyncDownloadHandler<Bitmap> mDownloadHandler;

    public AsyncDownloadHandler<Bitmap> getDownloadHandler() {
        return mDownloadHandler;
    }

    /**
     * Download handler for the image download.
     */
    public class ImageDownloadHandler extends DefaultDownloadHandler<Bitmap> {

        /**
         * The url from which to download the image.
         */
        private final String mUrl;

        /**
         * Instantiates a new image download handler.
         * 
         * @param url
         *            the url from which to download the image
         */
        public ImageDownloadHandler(String url) {
            mUrl = url;
        }

        /*
         * (non-Javadoc)
         * @see com.sysalio.connected.util.net.DefaultDownloadHandler#onDownloadSucceeded(java.
         * lang .Object)
         */
        @Override
        public void onDownloadSucceeded(Bitmap image) {
            if (image != null) {
                mView.setImageBitmap(image);
            }
        }

        /*
         * (non-Javadoc)
         * @see com.sysalio.connected.util.net.DefaultDownloadHandler#onDownloadFailed(int)
         */
        @Override
        public void onDownloadFailed(int responseCode) {
            sLogger.w("Unable to download image from URL %s. Status code was %d", mUrl,
                    responseCode);
        }

        /*
         * (non-Javadoc)
         * @see com.sysalio.connected.util.net.DefaultDownloadHandler#onExceptionOccurred(java.io.
         * IOException)
         */
        @Override
        public void onExceptionOccurred(IOException exception) {
            sLogger.w(exception, "Error downloading image from URL %s", mUrl);
        }
    }

    /**
     * Instantiates a new async image updater.
     * 
     * @param view
     *            image view to be updated
     */
    public AsyncImageUpdater(ImageView view) {
        Preconditions.checkNotNull(view, "view may not be null.");
        mView = view;
    }

    /**
     * Download image from specified URL and update image view accordingly.
     * 
     * @param url
     *            url from where to download the image
     */
    public void update(String url) {
        Preconditions.checkNotNull(url, "url may not be null");

        Context context = mView.getContext();

        mDownloadHandler = new ImageDownloadHandler(url);
        mDownloadFactory.createAsyncDownload(context, url,
                mDownloadHandler).execute();
    }

    /**
     * Sets the download factory for test purposes.
     * 
     * @param downloadFactory
     *            the download factory
     */
    public void setDownloadFactoryForTest(AsyncDownloadFactory<Bitmap> downloadFactory) {
        mDownloadFactory = downloadFactory;
    }
}
