/*
 * Parcelable carrying three byte arrays, the signature, the challenge and the signed data, written
 * and read in that order, which differs from the field declaration order.
 */
package com.miui.tsmclient.evreza.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

public class EvreZaSignatureResult implements Parcelable {
    public static final Creator<EvreZaSignatureResult> CREATOR = new Creator<EvreZaSignatureResult>() {
        @Override // android.os.Parcelable.Creator
        public EvreZaSignatureResult createFromParcel(Parcel in) {
            return new EvreZaSignatureResult(in);
        }

        @Override // android.os.Parcelable.Creator
        public EvreZaSignatureResult[] newArray(int size) {
            return new EvreZaSignatureResult[size];
        }
    };
    public byte[] challenge;
    public byte[] signature;
    public byte[] signedData;

    /**
     * Getters return the stored arrays themselves, not copies, so a caller's changes show in this
     * object.
     */
    public byte[] getSignedData() {
        return this.signedData;
    }

    public byte[] getSignature() {
        return this.signature;
    }

    public byte[] getChallenge() {
        return this.challenge;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public EvreZaSignatureResult(Parcel in) {
        // createByteArray returns null where a null array was written, so each field may be null.
        this.signature = in.createByteArray();
        this.challenge = in.createByteArray();
        this.signedData = in.createByteArray();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.signature);
        dest.writeByteArray(this.challenge);
        dest.writeByteArray(this.signedData);
    }
}
