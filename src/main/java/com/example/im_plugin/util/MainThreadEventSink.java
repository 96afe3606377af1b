/*
 * Wraps an EventChannel.EventSink so that success, error and endOfStream may be called from any
 * thread: each call posts a Runnable to a main-looper Handler, which then forwards it to the
 * wrapped sink. Calls posted from one thread reach the sink in the order they were made.
 */
package com.example.im_plugin.util;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

/**
 * Hands events to the sink on the main thread, where the channel must be used.
 */
public class MainThreadEventSink implements EventChannel.EventSink {
    private final EventChannel.EventSink eventSink;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadEventSink(EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void success(final Object event) {
        // Returns before the wrapped sink receives the event, which is delivered on a later
        // main-loop pass even when this is called on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventSink.success(event);
            }
        });
    }

    @Override
    public void error(final String errorCode, final String errorMessage, final Object errorDetails) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventSink.error(errorCode, errorMessage, errorDetails);
            }
        });
    }

    @Override
    public void endOfStream() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventSink.endOfStream();
            }
        });
    }
}
