/*
 * Parcelable holding a type, a flags value and a 16-byte data block, written and read in that
 * order.
 */
package com.miui.tsmclient.evreza.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

public class EvreZaAccessProfile implements Parcelable {
    public static final Creator<EvreZaAccessProfile> CREATOR = new Creator<EvreZaAccessProfile>() {
        @Override // android.os.Parcelable.Creator
        public EvreZaAccessProfile createFromParcel(Parcel in) {
            return new EvreZaAccessProfile(in);
        }

        @Override // android.os.Parcelable.Creator
        public EvreZaAccessProfile[] newArray(int size) {
            return new EvreZaAccessProfile[size];
        }
    };
    public byte[] data;
    public int flags;
    public int type;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public EvreZaAccessProfile(Parcel in) {
        this.data = new byte[16];
        this.type = in.readInt();
        this.flags = in.readInt();
        // readByteArray fills the preallocated 16-byte array and throws if the parcel carries an
        // array of another length, so data must be exactly 16 bytes when written.
        in.readByteArray(this.data);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The flags parameter shadows the field; this.flags is what gets written.
        dest.writeInt(this.type);
        dest.writeInt(this.flags);
        dest.writeByteArray(this.data);
    }
}
