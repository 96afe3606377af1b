package org.solrafen.android.evreza.framework.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import evreza.performer.AccessProfileCreator;

import java.util.Arrays;
import java.util.Objects;

/**
 * A class representing an access profile of a digital key.
 */
@Keep
public class EvreZaAccessProfile implements Parcelable {
    /**
     * Access Profile Type.
     * This constant defines the access profile as standard.
     */
    public static final int TYPE_STANDARD = 0;

    /**
     * Access Profile Type.
     * This constant defines the access profile as proprietary.
     */
    public static final int TYPE_PROPRIETARY = 1;

    /**
     * Standard access profile value: full access.
     */
    public static final int STD_FULL = 0;

    /**
     * Standard access profile value: access only.
     */
    public static final int STD_ACCESSONLY = 1;

    /**
     * Standard access profile value: restricted access.
     */
    public static final int STD_RESTRICTEDACCESS = 2;

    /**
     * Standard access profile value: car delivery.
     */
    public static final int STD_CARDELIVERY = 3;

    /**
     * Standard access profile value: valet.
     */
    public static final int STD_VALET = 4;

    /**
     * Standard access profile value: service.
     */
    public static final int STD_SERVICE = 5;

    /**
     * Type of the access profile, one of {@link #TYPE_PROPRIETARY, #TYPE_STANDARD}
     */
    private int profileType;
    /**
     * Standard Access profile.
     * One of {@link #STD_FULL, #STD_ACCESSONLY, #STD_RESTRICTEDACCESS, #STD_CARDELIVERY, #STD_VALET, #STD_SERVICE}.
     * Only specified if profileType equals {@link #TYPE_STANDARD}.
     */
    private int standardAccessProfile;
    /**
     * Proprietary Access profile.
     * Only specified if profileType equals {@link #TYPE_PROPRIETARY}.
     */
    private byte[] proprietaryAccessProfile;

    /**
     * Constructor for an access profile of profile type {@link #TYPE_STANDARD}.
     *
     * @param pStandardAccessProfile Standard Feature ID of Access Profile. One of {@link #STD_FULL, #STD_ACCESSONLY, #STD_RESTRICTEDACCESS, #STD_CARDELIVERY, #STD_VALET, #STD_SERVICE}.
     */
    public EvreZaAccessProfile(int pStandardAccessProfile) {
        this.profileType = TYPE_STANDARD;
        this.standardAccessProfile = pStandardAccessProfile;
        this.proprietaryAccessProfile = null;
    }

    /**
     * Constructor for an access profile of profile type {@link #TYPE_PROPRIETARY}.
     *
     * @param pProprietaryAccessProfile  Proprietary Feature ID of Access Profile.
     */
    public EvreZaAccessProfile(byte[] pProprietaryAccessProfile) {
        this.profileType = TYPE_PROPRIETARY;
        // -1 marks that there is no standard value. It lies outside the STD_ range of 0 to 5.
        this.standardAccessProfile = -1;
        // The array is stored by reference, not copied. Later changes by the caller alter this
        // profile, its equals result and its hashCode.
        this.proprietaryAccessProfile = pProprietaryAccessProfile;
    }

    public EvreZaAccessProfile(Parcel pEvreZaAccessProfile) {
        readFromParcel(pEvreZaAccessProfile);
    }

    /**
     * Reads all three fields whatever the profile type, in the same order as writeToParcel. A null
     * proprietary array comes back as null.
     */
    private void readFromParcel(@NonNull Parcel pEvreZaAccessProfile) {
        profileType = pEvreZaAccessProfile.readInt();
        standardAccessProfile = pEvreZaAccessProfile.readInt();
        proprietaryAccessProfile = pEvreZaAccessProfile.createByteArray();
    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO) return true;
        // Because getClass is compared, an instance of a subclass never equals a
        // EvreZaAccessProfile.
        if (pO == null || getClass() != pO.getClass()) return false;
        EvreZaAccessProfile pEvreZaAccessProfile = (EvreZaAccessProfile) pO;
        return profileType == pEvreZaAccessProfile.profileType &&
                standardAccessProfile == pEvreZaAccessProfile.standardAccessProfile &&
                Arrays.equals(proprietaryAccessProfile, pEvreZaAccessProfile.proprietaryAccessProfile);
    }

    /**
     * Getter for the profile type of the access profile.
     *
     * @return The profile type.
     * One of {@link #TYPE_STANDARD, #TYPE_PROPRIETARY}.
     */
    public int getProfileType() {
        return profileType;
    }

    /**
     * Getter for the proprietary access profile of the access profile.
     *
     * @return The proprietary access profile.
     */
    public byte[] getProprietaryAccessProfile() {
        // Returns the stored array itself. It is null for a standard profile built by the int
        // constructor.
        return proprietaryAccessProfile;
    }

    /**
     * Getter for the standard access profile of the access profile.
     * The value is one of {@link #STD_FULL, #STD_ACCESSONLY, #STD_RESTRICTEDACCESS, #STD_CARDELIVERY, #STD_VALET, #STD_SERVICE}.
     *
     * @return The standard access profile.
     */

    public int getStandardAccessProfile() {
        return standardAccessProfile;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode matches the content comparison in equals: two profiles holding equal
        // bytes in separate arrays hash alike.
        int result = Objects.hash(profileType, standardAccessProfile);
        result = 31 * result + Arrays.hashCode(proprietaryAccessProfile);
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        return "EvreZaAccessProfile{" +
                "profileType=" + profileType +
                ", standardAccessProfile=" + standardAccessProfile +
                ", proprietaryAccessProfile=" + Arrays.toString(proprietaryAccessProfile) +
                "}";
    }

    public static final Creator<EvreZaAccessProfile> CREATOR = new AccessProfileCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Always writes type, standard value and array, even the unused one. This layout differs
        // from the ccc class of the same name, so their parcels are not interchangeable.
        dest.writeInt(profileType);
        dest.writeInt(standardAccessProfile);
        dest.writeByteArray(proprietaryAccessProfile);
    }
}
