package cn.zenrevik.auth.kwauthsdk.utils;

/**
 * Where KwLogger writes; level is an android.util.Log priority.
 */
public interface LogSink {
    void log(int level, String tag, String msg);
}
