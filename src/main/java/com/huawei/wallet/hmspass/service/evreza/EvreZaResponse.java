package com.huawei.wallet.hmspass.service.evreza;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import org.solrafen.android.ccc.evreza.EvreZaSharingSession;

/**
 * Digital key response
 *
 */
public class EvreZaResponse implements Parcelable {

    /*
     * digital key response code
     */
    public String supportCode;

    /*
     * digital key response data
     */
    public EvreZaData evreZaData;

    /*
     * digital key response sharedEvreZaIds
     */
    public List sharedEvreZaIds;

    /*
     * digital key response sharing session
     */
    public EvreZaSharingSession evreZaSharingSession;

    /*
     * digital key response signature result
     */
    public EvreZaSignatureResult evreZaSignatureResult;

    /*
     * digital key response vehicle proprietary data
     */
    public byte[] vehicleProprietaryData;

    /**
     * Constructor for parcelable deserialization.
     *
     * @param in The parcel in which the object is being passed.
     */
    public EvreZaResponse(Parcel in) {
        // The parcel must not be null; it is used without a check. Read order must match
        // writeToParcel: code, data, id list, sharing session, signature result, then the
        // proprietary bytes.
        supportCode = in.readString();
        evreZaData = in.readParcelable(EvreZaData.class.getClassLoader());
        // Rebuilt as a list of Strings. The write side goes through writeStringList, so the list
        // must hold only Strings.
        sharedEvreZaIds = in.createStringArrayList();
        evreZaSharingSession = in.readParcelable(EvreZaSharingSession.class.getClassLoader());
        evreZaSignatureResult = in.readParcelable(EvreZaSignatureResult.class.getClassLoader());
        // If a null array was written, this reads back null.
        vehicleProprietaryData = in.createByteArray();
    }

    public static final Creator<EvreZaResponse> CREATOR = new Creator<EvreZaResponse>() {

        @Override
        public EvreZaResponse createFromParcel(Parcel in) {
            return new EvreZaResponse(in);
        }

        @Override
        public EvreZaResponse[] newArray(int size) {
            return new EvreZaResponse[size];
        }
    };

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     */
    public List getSharedEvreZaIds() {
        return sharedEvreZaIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * get digital key data
     *
     * @return digital key data
     */
    @Keep
    public EvreZaData getEvreZaData() {
        return evreZaData;
    }

    /**
     * get digital key share session
     *
     * @return digital key share session
     */
    @Keep
    public EvreZaSharingSession getEvreZaSharingSession() {
        return evreZaSharingSession;
    }

    /**
     * get digital key signature result
     *
     * @return digital key signature result
     */
    @Keep
    public EvreZaSignatureResult getEvreZaSignatureResult() {
        return evreZaSignatureResult;
    }

    /**
     * get support code
     *
     * @return support code
     */
    @Keep
    public String getSupportCode() {
        return supportCode;
    }

    /**
     * get vehicle proprietary data
     *
     * @return vehicle proprietary data
     */
    @Keep
    public byte[] getVehicleProprietaryData() {
        // Returns a copy, so callers cannot change the stored bytes. A null field comes back as an
        // empty array, never null.
        byte[] tmpVehicleProprietaryData;
        if (vehicleProprietaryData != null) {
            tmpVehicleProprietaryData = new byte[vehicleProprietaryData.length];
            System.arraycopy(vehicleProprietaryData, 0, tmpVehicleProprietaryData, 0, vehicleProprietaryData.length);
        } else {
            tmpVehicleProprietaryData = new byte[0];
        }
        return tmpVehicleProprietaryData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(supportCode);
        // Nested objects may be null and are written with the same flags. The matching reads use
        // each type's class loader.
        dest.writeParcelable(evreZaData, flags);
        dest.writeStringList(sharedEvreZaIds);
        dest.writeParcelable(evreZaSharingSession, flags);
        dest.writeParcelable(evreZaSignatureResult, flags);
        dest.writeByteArray(vehicleProprietaryData);
    }
}
