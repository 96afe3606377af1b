/*
 * Holds the three byte arrays of a signing result and moves them across a Parcel. Reading and
 * writing both use the order signatureDataFields, signatureResponse, oemAppData, which differs
 * from the order the fields are declared in. Each getter returns a fresh copy, or a zero-length
 * array when the field is null, so a caller can neither change the stored bytes nor receive null
 * from a getter.
 */
package com.huawei.wallet.hmspass.service.evreza;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Digital Key Signature Result
 *
 */
public class EvreZaSignatureResult implements Parcelable {

    /*
     * The response signature data
     */
    public byte[] signatureResponse;

    /*
     * The fields signature data
     */
    public byte[] signatureDataFields;

    /*
     * The data oemAppData
     */
    public byte[] oemAppData;

    /**
     * Constructor for parcelable deserialization.
     *
     * @param in The parcel in which the object is being passed.
     */
    public EvreZaSignatureResult(Parcel in) {
        // The data fields are read before the response, matching writeToParcel rather than the
        // field declarations; createByteArray gives null for an array that was written as null.
        signatureDataFields = in.createByteArray();
        signatureResponse = in.createByteArray();
        oemAppData = in.createByteArray();
    }

    /**
     * Android looks up this static field by name when it recreates the object from a Parcel.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get OEM app data
     *
     * @return OEM app data
     */
    @Keep
    public byte[] getOemAppData() {
        // The method copies the array instead of returning it. For example, a 4-byte oemAppData
        // yields a new 4-byte array with the same bytes, and writing into that copy leaves the
        // field unchanged.
        byte[] tmpOemAppData;
        if (oemAppData != null) {
            tmpOemAppData = new byte[oemAppData.length];
            System.arraycopy(oemAppData, 0, tmpOemAppData, 0, oemAppData.length);
        } else {
            // A null field, for example after a parcel written with a null array, becomes an empty
            // array, so callers can check the length without a null test.
            tmpOemAppData = new byte[0];
        }
        return tmpOemAppData;
    }

    /**
     * Get signature data
     *
     * @return signature data
     */
    @Keep
    public byte[] getSignatureDataFields() {
        // The copy works the same way as in getOemAppData, so the stored signature data cannot be
        // changed through the returned array.
        byte[] tmpSignatureDataFields;
        if (signatureDataFields != null) {
            tmpSignatureDataFields = new byte[signatureDataFields.length];
            System.arraycopy(signatureDataFields, 0, tmpSignatureDataFields, 0, signatureDataFields.length);
        } else {
            tmpSignatureDataFields = new byte[0];
        }
        return tmpSignatureDataFields;
    }

    /**
     * Get signature response
     *
     * @return signature response
     */
    @Keep
    public byte[] getSignatureResponse() {
        // A null signatureResponse returns a zero-length array, never null.
        byte[] tmpSignatureResponse;
        if (signatureResponse != null) {
            tmpSignatureResponse = new byte[signatureResponse.length];
            System.arraycopy(signatureResponse, 0, tmpSignatureResponse, 0, signatureResponse.length);
        } else {
            tmpSignatureResponse = new byte[0];
        }
        return tmpSignatureResponse;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, so the constructor must read in exactly this sequence;
        // reordering only one side would put the response bytes into signatureDataFields.
        dest.writeByteArray(signatureDataFields);
        dest.writeByteArray(signatureResponse);
        dest.writeByteArray(oemAppData);
    }
}
