package com.sytenix.timclientlib.common.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Callbacks of TOkhttpUtil. The response is parsed on the HTTP thread; onResponse, onFailure and
 * onProgress run on the main thread.
 */
public abstract class TCallBackUtil<T> {

    static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void onProgress(float progress, long total) {
    }

    void onError(final Call call, final Exception e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e);
            }
        });
    }

    void onSuccess(Call call, Response response) {
        final T obj = onParseResponse(call, response);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(obj);
            }
        });
    }

    public abstract T onParseResponse(Call call, Response response);

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);

    /**
     * The body as a JSONObject; null when the body can't be read or is no JSON object.
     */
    public static abstract class TCallBackJSONObject extends TCallBackUtil<JSONObject> {
        @Override
        public JSONObject onParseResponse(Call call, Response response) {
            try {
                return new JSONObject(response.body().string());
            } catch (Exception e) {
                return null;
            }
        }
    }
}
