package com.tencent.cloud.huiyansdkface.wehttp2;

/** Stand-in for the Huiyan SDK's HTTP client log levels. */
public class WeLog {
    public enum Level {
        BODY
    }
}
