package com.sysalio.connected.core.services.security;

/**
 * A car app's security context in the security service: the app's package and its handle in the
 * native security module.
 */
public class SecurityContext {

    private final String mPackageName;
    private int mNativeHandle;

    public SecurityContext(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getmNativeHandle() {
        return mNativeHandle;
    }

    public void setmNativeHandle(int nativeHandle) {
        mNativeHandle = nativeHandle;
    }
}
