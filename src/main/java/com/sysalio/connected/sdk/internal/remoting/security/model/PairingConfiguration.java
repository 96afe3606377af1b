package com.sysalio.connected.sdk.internal.remoting.security.model;

import com.sysalio.connected.sdk.internal.remoting.security.model.certificates.CertificateStore;

/**
 * What pairing with a head unit needs: the app's id and ACL that the head unit checks, the store
 * of the client certificates it signs, one per vehicle, the store of the ACL last used per
 * vehicle, and the device's name.
 */
public class PairingConfiguration {

    private String mApplicationId;
    private final CertificateStore mClientCertificateStore;
    private final CertificateStore mAclCertificateStore;
    private final String mDeviceName;
    private final byte[] mAcl;

    public PairingConfiguration(String applicationId, CertificateStore clientCertificateStore,
                                CertificateStore aclCertificateStore, String deviceName, byte[] acl) {
        mApplicationId = applicationId;
        mClientCertificateStore = clientCertificateStore;
        mAclCertificateStore = aclCertificateStore;
        mDeviceName = deviceName;
        mAcl = acl;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public void setApplicationId(String applicationId) {
        mApplicationId = applicationId;
    }

    public CertificateStore getClientCertificateStore() {
        return mClientCertificateStore;
    }

    public CertificateStore getAclCertificateStore() {
        return mAclCertificateStore;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public byte[] getACL() {
        return mAcl;
    }
}
