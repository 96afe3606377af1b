package com.huawei.wallet.hmspass.service.evreza;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Digital key data
 *
 */
public class EvreZaData implements Parcelable {

    /*
     * The status of the digital key.
     */
    public String status;

    /*
     * The digital key id.
     */
    public String evreZaId;

    /*
     * The sharedEvreZaIds data.
     */
    public String[] sharedEvreZaIds;

    /*
     * The access profile data.
     */
    public EvreZaAccessProfile accessProfile;

    /*
     * The friendlyName data.
     */
    public String friendlyName;

    /*
     * The notBeforeTime data.
     */
    public String notBeforeTime;

    /*
     * The notAfterTime data.
     */
    public String notAfterTime;
    /*
     * The vehicleId data.
     */
    public String vehicleId;

    /*
     * The userAuthenticationPolicy data.
     */
    public String userAuthenticationPolicy;

    /**
     * With a null parcel, every field stays null.
     */
    public EvreZaData(Parcel in) {
        if (in != null) {
            // This read order is the wire layout and must match writeToParcel field for field.
            // Inserting or moving a field on one side only makes every following read take the
            // wrong value.
            status = in.readString();
            evreZaId = in.readString();
            sharedEvreZaIds = in.createStringArray();
            // The nested profile is read with its own class loader so its CREATOR can be found. If
            // null was written, this reads back null.
            accessProfile = in.readParcelable(EvreZaAccessProfile.class.getClassLoader());
            friendlyName = in.readString();
            notBeforeTime = in.readString();
            notAfterTime = in.readString();
            vehicleId = in.readString();
            userAuthenticationPolicy = in.readString();
        }
    }

    public static final Creator<EvreZaData> CREATOR = new Creator<EvreZaData>() {

        @Override
        public EvreZaData createFromParcel(Parcel in) {
            return new EvreZaData(in);
        }

        @Override
        public EvreZaData[] newArray(int size) {
            return new EvreZaData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * get Access profile
     * @return Access profile
     */
    @Keep
    public EvreZaAccessProfile getAccessProfile() {
        return accessProfile;
    }

    /**
     * get Digital KeyId
     * @return Digital KeyId
     */
    @Keep
    public String getEvreZaId() {
        return evreZaId;
    }

    /**
     * get the user-friendly name of the digital key Id
     * @return the user-friendly name
     */
    @Keep
    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * get Not After Time
     * @return Not After Time
     */
    @Keep
    public String getNotAfterTime() {
        return notAfterTime;
    }

    /**
     * get Not Before Time
     * @return Not Before Time
     */
    @Keep
    public String getNotBeforeTime() {
        return notBeforeTime;
    }

    @Keep
    public String[] getSharedEvreZaIds() {
        // Returns a new array, so callers cannot replace stored entries. A null field comes back
        // as an empty array, never null.
        String[] tmpSharedEvreZaIds;
        if (sharedEvreZaIds != null) {
            tmpSharedEvreZaIds = new String[sharedEvreZaIds.length];
            System.arraycopy(sharedEvreZaIds, 0, tmpSharedEvreZaIds, 0, sharedEvreZaIds.length);
        } else {
            tmpSharedEvreZaIds = new String[0];
        }
        return tmpSharedEvreZaIds;
    }

    /**
     * get Status
     * @return Status
     */
    @Keep
    public String getStatus() {
        return status;
    }

    /**
     * get User Authentication Policy
     * @return User Authentication Policy
     */
    @Keep
    public String getUserAuthenticationPolicy() {
        return userAuthenticationPolicy;
    }

    /**
     * get Vehicle Id
     * @return Vehicle Id
     */
    @Keep
    public String getVehicleId() {
        return vehicleId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor's read order. The nested profile is written with the same flags.
        dest.writeString(status);
        dest.writeString(evreZaId);
        dest.writeStringArray(sharedEvreZaIds);
        dest.writeParcelable(accessProfile, flags);
        dest.writeString(friendlyName);
        dest.writeString(notBeforeTime);
        dest.writeString(notAfterTime);
        dest.writeString(vehicleId);
        dest.writeString(userAuthenticationPolicy);
    }
}
