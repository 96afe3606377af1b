// Stand-in for the vivo key service's EvreZaSignatureResult parcelable: what the secure element
// returns for a signing request.
package com.vivo.evreza.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

public class EvreZaSignatureResult implements Parcelable {
    private final byte[] oemAppData;
    private final byte[] signatureResponse;
    private final byte[] signatureDataFields;

    public EvreZaSignatureResult(byte[] oemAppData, byte[] signatureResponse, byte[] signatureDataFields) {
        this.oemAppData = oemAppData;
        this.signatureResponse = signatureResponse;
        this.signatureDataFields = signatureDataFields;
    }

    protected EvreZaSignatureResult(Parcel in) {
        this(in.createByteArray(), in.createByteArray(), in.createByteArray());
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(oemAppData);
        dest.writeByteArray(signatureResponse);
        dest.writeByteArray(signatureDataFields);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EvreZaSignatureResult> CREATOR = new Creator<EvreZaSignatureResult>() {
        @Override
        public EvreZaSignatureResult createFromParcel(Parcel in) {
            return new EvreZaSignatureResult(in);
        }

        @Override
        public EvreZaSignatureResult[] newArray(int size) {
            return new EvreZaSignatureResult[size];
        }
    };
}
