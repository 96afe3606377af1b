package com.huawei.wallet.hmspass.service.evreza;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Digital Key Access Profile
 *
 */
public class EvreZaAccessProfile implements Parcelable {

    public int profileType;

    public int standardAccessProfile;

    public byte[] proprietaryAccessProfile;

    /**
     * Constructor for parcelable deserialization.
     *
     * @param in The parcel in which the object is being passed.
     */
    public EvreZaAccessProfile(Parcel in) {
        // With a null parcel, both ints stay 0 and the byte array stays null.
        if (in != null) {
            // Read order must match writeToParcel exactly: profileType, standardAccessProfile,
            // then the byte array. Changing one side alone shifts every later value.
            profileType = in.readInt();
            standardAccessProfile = in.readInt();
            proprietaryAccessProfile = in.createByteArray();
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * get security profile type
     * @return profile type
     */
    @Keep
    public int getProfileType() {
        return profileType;
    }

    /**
     * Get proprietary Access Profile
     * @return proprietary Access Profile
     */
    @Keep
    public byte[] getProprietaryAccessProfile() {
        // Returns a copy, so callers cannot change the stored bytes. A null field comes back as an
        // empty array, never null.
        byte[] tmpProprietaryAccessProfile;
        if (proprietaryAccessProfile != null) {
            tmpProprietaryAccessProfile = new byte[proprietaryAccessProfile.length];
            System.arraycopy(proprietaryAccessProfile, 0, tmpProprietaryAccessProfile, 0,
                    proprietaryAccessProfile.length);
        } else {
            tmpProprietaryAccessProfile = new byte[0];
        }
        return tmpProprietaryAccessProfile;
    }

    /**
     * Get Standard Access Profile
     * @return Standard Access Profile
     */
    @Keep
    public int getStandardAccessProfile() {
        return standardAccessProfile;
    }

    /**
     * Serialize the object for use as a stream of bytes.
     *
     * @param dest The parcel in which the object should be written.
     * @param flags Additional control flags which may be set. See
     *            Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(profileType);
        dest.writeInt(standardAccessProfile);
        // A null array is written as such, and createByteArray reads it back as null.
        dest.writeByteArray(proprietaryAccessProfile);
    }
}
