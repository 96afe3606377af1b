package com.sysalio.connected;

/**
 * The kind of A4A app; UNKNOWN accepts car apps of every type.
 */
public enum AppType {
    UNKNOWN("UNKNOWN");

    private final String mType;

    AppType(final String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
