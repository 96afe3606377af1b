package com.sysalio.connected.app;

/**
 * The car application named in its Manifest.json could not be instantiated.
 */
public class ApplicationNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String mAppId;

    public ApplicationNotFoundException(String message, String appId) {
        super(message);
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
