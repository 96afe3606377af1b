/*
 * Sends an access profile through a Parcel as a type tag followed by a payload chosen by that tag:
 * an int when the tag is 0, or a length-prefixed byte array when it is 1. The Parcel constructor
 * and writeToParcel must keep the same order, and CREATOR lets readParcelable rebuild the object.
 */
package org.solrafen.android.ccc.evreza;

import android.os.Parcel;
import android.os.Parcelable;

public class EvreZaAccessProfile implements Parcelable {

    public int profileType;
    public int standardAccessProfile;
    public byte[] proprietaryAccessProfile;

    public EvreZaAccessProfile(Parcel in) {
        profileType = in.readInt();
        // Any tag other than 0 or 1 reads no payload, so both payload fields keep their defaults.
        switch (profileType) {
            case 0:
                standardAccessProfile = in.readInt();
                break;
            case 1:
                // The length is written twice, once by writeToParcel and once by writeByteArray;
                // this read takes the first copy to size the array, and readByteArray reads the
                // second.
                proprietaryAccessProfile = new byte[in.readInt()];
                in.readByteArray(proprietaryAccessProfile);
                break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(profileType);
        switch (profileType) {
            case 0:
                dest.writeInt(standardAccessProfile);
                break;
            case 1:
                dest.writeInt(proprietaryAccessProfile.length);
                dest.writeByteArray(proprietaryAccessProfile);
                break;
        }
    }

    public static final Creator<EvreZaAccessProfile> CREATOR = new Creator<EvreZaAccessProfile>() {
        @Override
        public EvreZaAccessProfile createFromParcel(Parcel in) {
            return new EvreZaAccessProfile(in);
        }

        @Override
        public EvreZaAccessProfile[] newArray(int size) {
            return new EvreZaAccessProfile[size];
        }
    };
}
