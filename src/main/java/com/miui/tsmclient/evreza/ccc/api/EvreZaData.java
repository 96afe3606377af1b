/*
 * Parcelable record of one key's details: fifteen strings, a string array of shared ids and a
 * nested access profile. The constructor reads fields in exactly the order writeToParcel writes
 * them, so a field added or moved in one must be matched at the same position in the other, or the
 * later fields are misread. Only five fields have getters; the rest are read as public fields.
 */
package com.miui.tsmclient.evreza.ccc.api;

import android.os.Parcel;
import android.os.Parcelable;

import evreza.client.DkfUtils;

import java.util.Arrays;

public class EvreZaData implements Parcelable {
    public static final Creator<EvreZaData> CREATOR = new Creator<EvreZaData>() {
        @Override // android.os.Parcelable.Creator
        public EvreZaData createFromParcel(Parcel in) {
            return new EvreZaData(in);
        }

        @Override // android.os.Parcelable.Creator
        public EvreZaData[] newArray(int size) {
            return new EvreZaData[size];
        }
    };
    /**
     * writeParcelable accepts a null profile and readParcelable returns null for it, which is then
     * handed to copyParcelable.
     */
    public EvreZaAccessProfile dkAccessProfile;
    public String friendlyName;
    public String keyCardArtUrl;
    public String keyId;
    public String keyType;
    /**
     * notAfter and notBefore stay unparsed strings here, unlike the LocalDateTime pair in
     * KeyConfigurationData.
     */
    public String notAfter;
    public String notBefore;
    /**
     * May be null; writeStringArray and Arrays.toString both accept that.
     */
    public String[] sharedEvreZaIds;
    public String status;
    public String suspendReason;
    public String uaPolicy;
    public String vehicleBrand;
    public String vehicleBrandId;
    public String vehicleId;
    public String vehicleModel;
    public String vehicleOemId;
    public String wcc;

    public String getKeyId() {
        return this.keyId;
    }

    public String getKeyType() {
        return this.keyType;
    }

    public String getStatus() {
        return this.status;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getWcc() {
        return this.wcc;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public EvreZaData(Parcel in) {
        // readString returns null for a string written as null, so any string field may be null
        // after reading.
        this.status = in.readString();
        this.keyId = in.readString();
        this.friendlyName = in.readString();
        this.keyType = in.readString();
        this.notBefore = in.readString();
        this.notAfter = in.readString();
        this.vehicleId = in.readString();
        this.uaPolicy = in.readString();
        // createStringArray gives back null when a null array was written, so sharedEvreZaIds
        // may be null.
        this.sharedEvreZaIds = in.createStringArray();
        this.vehicleOemId = in.readString();
        this.vehicleBrandId = in.readString();
        this.suspendReason = in.readString();
        this.keyCardArtUrl = in.readString();
        this.vehicleBrand = in.readString();
        this.vehicleModel = in.readString();
        // The class loader of EvreZaAccessProfile is passed so readParcelable can resolve that
        // class on the receiving side.
        this.dkAccessProfile = (EvreZaAccessProfile) DkfUtils.copyParcelable(in.readParcelable(EvreZaAccessProfile.class.getClassLoader()), EvreZaAccessProfile.CREATOR);
        // Adding a field at the end, after wcc, on both sides keeps every earlier position
        // unchanged.
        this.wcc = in.readString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.keyId);
        dest.writeString(this.friendlyName);
        dest.writeString(this.keyType);
        dest.writeString(this.notBefore);
        dest.writeString(this.notAfter);
        dest.writeString(this.vehicleId);
        dest.writeString(this.uaPolicy);
        dest.writeStringArray(this.sharedEvreZaIds);
        dest.writeString(this.vehicleOemId);
        dest.writeString(this.vehicleBrandId);
        dest.writeString(this.suspendReason);
        dest.writeString(this.keyCardArtUrl);
        dest.writeString(this.vehicleBrand);
        dest.writeString(this.vehicleModel);
        // flags is forwarded so the nested profile is written with the caller's parcelable flags.
        dest.writeParcelable(this.dkAccessProfile, flags);
        dest.writeString(this.wcc);
    }

    @Override // java.lang.Object
    public String toString() {
        // Arrays.toString prints a null array as "null"; dkAccessProfile has no toString of its
        // own, so it appears as class name and hash code. Every field goes into the text.
        return "EvreZaData{mStatus='" + this.status + "', mKeyId='" + this.keyId + "', mFriendlyName='" + this.friendlyName + "', mKeyType='" + this.keyType + "', mNotBefore='" + this.notBefore + "', mNotAfter='" + this.notAfter + "', mVehicleId='" + this.vehicleId + "', mUAPolicy='" + this.uaPolicy + "', mSharedEvreZaIds=" + Arrays.toString(this.sharedEvreZaIds) + ", mVehicleOemId='" + this.vehicleOemId + "', mVehicleBrandId='" + this.vehicleBrandId + "', mSuspendReason='" + this.suspendReason + "', mKeyCardArtUrl='" + this.keyCardArtUrl + "', mVehicleBrand='" + this.vehicleBrand + "', mVehicleModel='" + this.vehicleModel + "', mDKAccessProfile='" + this.dkAccessProfile + "', mWCC=" + this.wcc + '}';
    }
}
