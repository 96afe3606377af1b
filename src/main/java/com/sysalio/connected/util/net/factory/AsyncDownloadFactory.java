package com.sysalio.connected.util.net.factory;

import android.content.Context;

import com.sysalio.connected.util.net.AsyncDownload;
import com.sysalio.connected.util.net.AsyncDownloadHandler;

/**
 * Makes the asynchronous download of a URL.
 */
public interface AsyncDownloadFactory<T> {

    AsyncDownload<T> createAsyncDownload(Context context, String url, AsyncDownloadHandler<T> handler);
}
