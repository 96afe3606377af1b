package org.solrafen.android.evreza.framework.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import evreza.performer.EvreZaDataListItemCreator;

import java.util.Objects;

/**
 * Holds a subset of the data of the digital key or guest key.
 */
@Keep
public class EvreZaDataListItem implements Parcelable {
    /**
     * Status of the digital key
     */
    private String status;
    /**
     * ID of the digital key
     */
    @NonNull
    private String evreZaId = "";
    /**
     * Type of the digital key
     */
    private String keyType;
    /**
     * Access profile of the digital key
     */
    private EvreZaAccessProfile accessProfile;
    /**
     * ID of the vehicle
     * Should match the value of vehicle's VIN
     */
    private String vehicleId;
    /**
     * Friendly name of the digital key
     */
    private String friendlyName;
    /**
     * ID of the session
     */
    private String sessionId;

    /**
     * Creates a new {@link EvreZaDataListItem}.
     *
     * @param pEvreZaId             the ID of the digital key, cannot be null
     * @param pStatus                   the status of the digital key, may be null
     * @param pKeyType                  the key type of the digital key, may be null
     * @param pAccessProfile            the access profile of the digital key, may be null
     * @param pVehicleId                the ID of the vehicle; should match the VIN, may be null
     * @param pFriendlyName             the friendly name of the digital key, may be null
     * @param pSessionId                the session ID of the digital key, may be null
     */
    public EvreZaDataListItem(@NonNull String pEvreZaId, String pStatus, String pKeyType, EvreZaAccessProfile pAccessProfile,
                                  String pVehicleId, String pFriendlyName, String pSessionId) {
        // Values are stored as given, and no argument is checked, the @NonNull id included.
        this.evreZaId = pEvreZaId;
        this.status = pStatus;
        this.keyType = pKeyType;
        this.accessProfile = pAccessProfile;
        this.vehicleId = pVehicleId;
        this.friendlyName = pFriendlyName;
        this.sessionId = pSessionId;
    }

    /**
     * Copies only the fields this item holds. The access profile object is shared with the source,
     * not copied. The id stays non-null as long as the source's does.
     */
    public EvreZaDataListItem(@NonNull EvreZaData pEvreZaData) {
        this.evreZaId = pEvreZaData.getEvreZaId();
        this.status = pEvreZaData.getStatus();
        this.keyType = pEvreZaData.getKeyType();
        this.accessProfile = pEvreZaData.getAccessProfile();
        this.friendlyName = pEvreZaData.getFriendlyName();
        this.vehicleId = pEvreZaData.getVehicleId();
        this.sessionId = pEvreZaData.getSessionId();
    }

    /**
     * Field initializers run first, then readFromParcel overwrites every field.
     */
    private EvreZaDataListItem(Parcel pEvreZaDataListItem) {
        readFromParcel(pEvreZaDataListItem);
    }

    /**
     * The creator argument is not used. It only makes this public signature differ from the
     * private Parcel constructor.
     */
    public EvreZaDataListItem(Parcel pEvreZaDataListItem, EvreZaDataListItemCreator creator) {
        this(pEvreZaDataListItem);
    }

    /**
     * Reads in writeToParcel order, where friendlyName comes before vehicleId, unlike the
     * constructor. This layout is its own, so a EvreZaData parcel cannot be read as a list
     * item.
     */
    private void readFromParcel(@NonNull Parcel pEvreZaDataListItem) {
        this.status = pEvreZaDataListItem.readString();
        // A null id in the parcel throws NullPointerException, which keeps getEvreZaId
        // non-null.
        this.evreZaId = Objects.requireNonNull(pEvreZaDataListItem.readString());
        this.keyType = pEvreZaDataListItem.readString();
        this.accessProfile = pEvreZaDataListItem.readParcelable(EvreZaAccessProfile.class.getClassLoader());
        this.friendlyName = pEvreZaDataListItem.readString();
        this.vehicleId = pEvreZaDataListItem.readString();
        this.sessionId = pEvreZaDataListItem.readString();

    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO) return true;
        if (pO == null || getClass() != pO.getClass()) return false;
        EvreZaDataListItem that = (EvreZaDataListItem) pO;
        // equals and hashCode use the same seven fields. Any new field must be added to both.
        return Objects.equals(status, that.status) &&
                Objects.equals(evreZaId, that.evreZaId) &&
                Objects.equals(keyType, that.keyType) &&
                Objects.equals(accessProfile, that.accessProfile) &&
                Objects.equals(vehicleId, that.vehicleId) &&
                Objects.equals(friendlyName, that.friendlyName) &&
                Objects.equals(sessionId, that.sessionId);
    }


    /**
     * Returns the access profile of the digital key.
     * This value is optional.
     *
     * @return the access profile of the digital key or null.
     */
    public EvreZaAccessProfile getAccessProfile() {
        return accessProfile;
    }


    /**
     * Returns the ID of the digital key.
     *
     * @return the ID of the digital key, never null
     */
    @NonNull
    public String getEvreZaId() {
        return evreZaId;
    }

    /**
     * Returns the friendly name of the digital key.
     * This value is optional.
     *
     * @return the friendly name of the digital key or null.
     */
    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * Returns the key type of the digital key - either {@link EvreZaData#TYPE_OWNER} or {@link EvreZaData#TYPE_SHARED}.
     * This value is optional.
     *
     * @return the key type of the digital key or null.
     */
    public String getKeyType() {
        return keyType;
    }

    /**
     * Returns the session ID of the digital key.
     * This value is optional.
     *
     * @return the session ID of the digital key or null.
     */
    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the status of the digital key.
     * One of {@link EvreZaData#STATUS_SUSPENDED}, {@link EvreZaData#STATUS_ACTIVE},
     * {@link EvreZaData#STATUS_DELETED}, {@link EvreZaData#STATUS_IN_TERMINATION},
     * {@link EvreZaData#STATUS_KTS_READY}, {@link EvreZaData#STATUS_TERMINATED},
     * {@link EvreZaData#STATUS_TRACKED_INACTIVE}, {@link EvreZaData#STATUS_UNTRACKED}.
     * This value is optional.
     *
     * @return the status of the digital key or null.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Returns the vehicle ID of the digital key. This should match the VIN.
     * This value is optional.
     *
     * @return the vehicle ID of the digital key or null.
     */
    public String getVehicleId() {
        return vehicleId;
    }


    @Override
    public int hashCode() {
        return Objects.hash(status, evreZaId, keyType,
                accessProfile, vehicleId, friendlyName, sessionId);
    }

    @Override
    @NonNull
    public String toString() {
        return "EvreZaDataListItem{" +
                "status='" + status + '\'' +
                ", evreZaId='" + evreZaId + '\'' +
                ", keyType='" + keyType + '\'' +
                ", accessProfile=" + accessProfile +
                ", vehicleId='" + vehicleId + '\'' +
                ", friendlyName='" + friendlyName + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }

    public static final Creator<EvreZaDataListItem> CREATOR = new EvreZaDataListItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Order must match readFromParcel. A null accessProfile is written as a null marker and
        // read back as null.
        dest.writeString(status);
        dest.writeString(evreZaId);
        dest.writeString(keyType);
        dest.writeParcelable(accessProfile, flags);
        dest.writeString(friendlyName);
        dest.writeString(vehicleId);
        dest.writeString(sessionId);
    }
}
