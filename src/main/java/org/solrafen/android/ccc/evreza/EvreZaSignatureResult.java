/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing. It adds no bytes to a parcel, and each read yields a new empty instance.
 */
package org.solrafen.android.ccc.evreza;

import android.os.Parcel;
import android.os.Parcelable;

public class EvreZaSignatureResult implements Parcelable {
    public EvreZaSignatureResult(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
