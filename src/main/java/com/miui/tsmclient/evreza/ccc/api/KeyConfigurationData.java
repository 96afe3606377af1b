/*
 * Parcelable key configuration: an access profile, a key identifier and two LocalDateTime bounds,
 * read back in the order they are written.
 */
package com.miui.tsmclient.evreza.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

import evreza.client.DkfUtils;

import java.time.LocalDateTime;

public class KeyConfigurationData implements Parcelable {
    public static final Creator<KeyConfigurationData> CREATOR = new Creator<KeyConfigurationData>() {
        @Override // android.os.Parcelable.Creator
        public KeyConfigurationData createFromParcel(Parcel in) {
            return new KeyConfigurationData(in);
        }

        @Override // android.os.Parcelable.Creator
        public KeyConfigurationData[] newArray(int size) {
            return new KeyConfigurationData[size];
        }
    };
    public EvreZaAccessProfile accessProfile;
    public LocalDateTime notAfter;
    public LocalDateTime notBefore;
    public String keyIdentifier;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public KeyConfigurationData(Parcel in) {
        // The profile's class loader lets readParcelable find that class; a profile written as
        // null comes back from readParcelable as null.
        this.accessProfile = (EvreZaAccessProfile) DkfUtils.copyParcelable(in.readParcelable(EvreZaAccessProfile.class.getClassLoader()), EvreZaAccessProfile.CREATOR);
        this.keyIdentifier = in.readString();
        // LocalDateTime travels by Java serialization through writeSerializable; a null bound is
        // written as a marker and read back as null, and the cast expects the sender to have
        // written a LocalDateTime in this slot.
        this.notBefore = (LocalDateTime) in.readSerializable();
        this.notAfter = (LocalDateTime) in.readSerializable();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.accessProfile, flags);
        dest.writeString(this.keyIdentifier);
        dest.writeSerializable(this.notBefore);
        dest.writeSerializable(this.notAfter);
    }
}
