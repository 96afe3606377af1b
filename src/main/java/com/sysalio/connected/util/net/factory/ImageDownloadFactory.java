package com.sysalio.connected.util.net.factory;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysalio.connected.util.net.AsyncDownload;
import com.sysalio.connected.util.net.AsyncDownloadHandler;
import com.sysalio.connected.util.net.ImageDownload;

/**
 * Makes image downloads (cached on disk).
 */
public class ImageDownloadFactory implements AsyncDownloadFactory<Bitmap> {

    @Override
    public AsyncDownload<Bitmap> createAsyncDownload(Context context, String url, AsyncDownloadHandler<Bitmap> handler) {
        return new ImageDownload(context, url, handler);
    }
}
