package com.sysalio.connected.core.security;

/**
 * The JNI binding of the native security module that keeps the car apps' certificates and signs
 * the head unit's challenges: security contexts per app, their certificates (verified from the
 * app's package), the challenge signature. The native library is the app's own and ships with it.
 */
public final class SecurityModule {

    private SecurityModule() {
    }

    /** Starts the module for the brand's certificates ("bmw", "mini"). */
    public static native void init(String brand);

    public static native void deInit();

    public static native int createSecurityContext(String packageName, String applicationName)
            throws NativeRuntimeException;

    public static native void addAndVerifyCertificateFromPackage(int contextHandle, byte[] certificateContainer)
            throws NativeRuntimeException;

    public static native void destroySecurityContext(int contextHandle) throws NativeRuntimeException;

    public static native byte[] getCertificates(int contextHandle) throws NativeRuntimeException;

    public static native byte[] signChallenge(int contextHandle, byte[] challenge) throws NativeRuntimeException;
}
