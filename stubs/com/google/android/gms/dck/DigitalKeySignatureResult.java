// Stand-in for Google Play services' Digital Car Key DigitalKeySignatureResult: what the secure
// element returns for a signing request.
package com.google.android.gms.dck;

public class DigitalKeySignatureResult {
    private final byte[] oemAppData;
    private final byte[] signatureResponse;
    private final byte[] signatureDataFields;

    public DigitalKeySignatureResult(byte[] oemAppData, byte[] signatureResponse, byte[] signatureDataFields) {
        this.oemAppData = oemAppData;
        this.signatureResponse = signatureResponse;
        this.signatureDataFields = signatureDataFields;
    }

    public byte[] getOemAppData() {
        return oemAppData;
    }

    public byte[] getSignatureResponse() {
        return signatureResponse;
    }

    public byte[] getSignatureDataFields() {
        return signatureDataFields;
    }
}
