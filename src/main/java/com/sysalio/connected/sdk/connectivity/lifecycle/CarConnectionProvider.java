package com.sysalio.connected.sdk.connectivity.lifecycle;

import android.content.Context;

/**
 * Utility class, which provides predefined {@link CarConnection} instances.
 */
@Deprecated
public final class CarConnectionProvider {

    /**
     * Builds a Mock-target connection for the given service type and service IP.
     */
    private static CarConnection getMockCarConnection(final Context context, final String host, final String ipAddress,
                                                      final byte[] publicKey, final String digest,
                                                      final ServiceConnectionType serviceConnectionType)
            throws IllegalArgumentException {
        // publicKey and digest go to the builder constructor; all setters run before build().
        return new CarConnectionBuilder(context, publicKey, digest)
                .setServiceConnectionType(serviceConnectionType)
                .setServiceIp(ipAddress)
                .setTargetType(TargetType.Mock)
                .build();
    }

    private static CarConnection getVMCarConnection(final Context context, final String host, final String ipAddress,
                                                    final byte[] publicKey, final String digest,
                                                    final ServiceConnectionType serviceConnectionType)
            throws IllegalArgumentException {
        return new CarConnectionBuilder(context, publicKey, digest)
                .setServiceConnectionType(serviceConnectionType)
                .setServiceIp(ipAddress)
                .setTargetType(TargetType.VM)
                .build();
    }

    private static CarConnection getMockCarConnection(final Context context, final String ipAddress, final byte[] publicKey,
                                                      final String digest, final ServiceConnectionType serviceConnectionType)
            throws IllegalArgumentException {
        return new CarConnectionBuilder(context, publicKey, digest)
                .setServiceConnectionType(serviceConnectionType)
                .setServiceIp(ipAddress)
                .setTargetType(TargetType.Mock)
                .build();
    }

    private static CarConnection getVMCarConnection(final Context context, final String ipAddress, final byte[] publicKey,
                                                    final String digest, final ServiceConnectionType serviceConnectionType)
            throws IllegalArgumentException {
        return new CarConnectionBuilder(context, publicKey, digest)
                .setServiceConnectionType(serviceConnectionType)
                .setServiceIp(ipAddress)
                .setTargetType(TargetType.VM)
                .build();
    }

    /**
     * VM target with AppGateway service type at the given IP.
     */
    public static CarConnection getVMCarConnection(final Context context, final String ipAddress,
                                                   final byte[] publicKey, final String digest)
            throws IllegalArgumentException {
        return new CarConnectionBuilder(context, publicKey, digest)
                .setServiceConnectionType(ServiceConnectionType.AppGateway)
                .setServiceIp(ipAddress)
                .setTargetType(TargetType.VM)
                .build();
    }

    /**
     * No service IP is set, so the builder's default is used.
     */
    public static CarConnection getMultiMguCarConnection(final Context context, final byte[] publicKey,
                                                         final String digest)
            throws IllegalArgumentException {

        return new CarConnectionBuilder(context, publicKey, digest)
                .setServiceConnectionType(ServiceConnectionType.MultiServiceConnections)
                .build();
    }

    public static CarConnection getMultiMguCarConnection(final Context context, final String ipAddress, final byte[] publicKey,
                                                         final String digest)
            throws IllegalArgumentException {
        return new CarConnectionBuilder(context, publicKey, digest)
                .setServiceConnectionType(ServiceConnectionType.MultiServiceConnections)
                .setServiceIp(ipAddress)
                .build();
    }

    /**
     * Static-only utility; the private constructor prevents instances.
     */
    private CarConnectionProvider() {
    }

    /**
     * @param context   context
     * @param publicKey public key
     * @param digest    digest
     * @return the built CarConnection
     */
    public static CarConnection getAppgatewayMguCarConnection(final Context context, final byte[] publicKey,
                                                              final String digest)
            throws IllegalArgumentException {
        // Neither IP nor target type is set; both come from the builder's defaults.
        return new CarConnectionBuilder(context, publicKey, digest)
                .setServiceConnectionType(ServiceConnectionType.AppGateway)
                .build();
    }

    /**
     * @param ipAddress   ip address of the MGU
     * @param publicKey   public key
     * @param pairingCode pairing code
     * @param context     context
     * @return the built CarConnection
     */
    public static CarConnection getAppgatewayMockCarConnection(final Context context, final String ipAddress,
                                                               final byte[] publicKey, final String pairingCode)
            throws IllegalArgumentException {
        // The pairing code fills the builder's digest slot.
        return getMockCarConnection(context, ipAddress, publicKey, pairingCode, ServiceConnectionType.AppGateway);
    }

    /**
     * @param ipAddress   ip address of the MGU
     * @param publicKey   public key
     * @param digest      digest
     * @param context     context
     * @return the built CarConnection
     */
    public static CarConnection getAppgatewayVMCarConnection(final Context context, final String ipAddress,
                                                             final byte[] publicKey, final String digest)
            throws IllegalArgumentException {
        return getVMCarConnection(context, ipAddress, publicKey, digest, ServiceConnectionType.AppGateway);
    }

    /**
     * @param publicKey   public key
     * @param pairingCode pairing code
     * @return the built CarConnection
     */
    public static CarConnection getArMguCarConnection(final Context context, final byte[] publicKey,
                                                      final String pairingCode)
            throws IllegalArgumentException {
        // The pairing code is passed as the builder's third argument, the slot that other methods
        // fill with the digest.
        return new CarConnectionBuilder(context, publicKey, pairingCode)
                .setServiceConnectionType(ServiceConnectionType.AR)
                .build();
    }

    /**
     * @param ipAddress   ip address of the MGU
     * @param publicKey   public key
     * @param pairingCode pairing code
     * @return the built CarConnection
     */
    public static CarConnection getArMockCarConnection(final Context context, final String ipAddress,
                                                       final byte[] publicKey, final String pairingCode)
            throws IllegalArgumentException {
        return getMockCarConnection(context, ipAddress, publicKey, pairingCode, ServiceConnectionType.AR);
    }

    /**
     * @param ipAddress ip address of the virtual MGU
     * @param context   context
     * @return the built CarConnection
     */
    public static CarConnection getArVMCarConnection(final Context context, final String ipAddress,
                                                     final byte[] publicKey, final String serialNumber)
            throws IllegalArgumentException {
        // The serial number fills the digest slot of the VM helper.
        return getVMCarConnection(context, ipAddress, publicKey, serialNumber, ServiceConnectionType.AR);
    }

    /**
     * @param context   context
     * @param publicKey public key
     * @param digest    digest
     * @return the built CarConnection
     */
    public static CarConnection getDefaultMguCarConnection(final Context context, final byte[] publicKey,
                                                           final String digest)
            throws IllegalArgumentException {
        // The default connection is the AppGateway MGU connection, so changing this changes every
        // caller of the default.
        return getAppgatewayMguCarConnection(context, publicKey, digest);
    }

    /**
     * @param context   context
     * @param ipAddress ip address of the MGU
     * @param publicKey public key
     * @param digest    digest
     * @return the built CarConnection
     */
    public static CarConnection getMultiVMCarConnection(final Context context, final String ipAddress,
                                                        final byte[] publicKey, final String digest)
            throws IllegalArgumentException {
        // VM target with MultiServiceConnections service type at the given IP.
        return getVMCarConnection(context, ipAddress, publicKey, digest, ServiceConnectionType.MultiServiceConnections);
    }
}
