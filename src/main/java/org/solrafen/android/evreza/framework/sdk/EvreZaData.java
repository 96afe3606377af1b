package org.solrafen.android.evreza.framework.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import evreza.performer.EvreZaDataCreator;
import evreza.performer.HexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds the data of the digital key or guest key.
 */
@Keep
public class EvreZaData implements Parcelable {
    /**
     * Written in place of a list size to mark a null supportedFunctions list. Null and an empty
     * list (size 0) therefore stay distinct across a parcel round trip.
     */
    private static final int NULL_LENGTH = -1;
    /**
     * Key type values for getKeyType.
     */
    public static final String TYPE_OWNER = "OWNR";
    public static final String TYPE_SHARED = "FRND";
    /**
     * Status values for getStatus. The status field is a plain string and is never checked against
     * these.
     */
    public static final String STATUS_SUSPENDED = "SUSPENDED";
    public static final String STATUS_ACTIVE = "ACTIVE";
    public static final String STATUS_DELETED = "DELETED";
    public static final String STATUS_IN_TERMINATION = "IN_TERMINATION";
    public static final String STATUS_KTS_READY = "KTS_READY";
    public static final String STATUS_TERMINATED = "TERMINATED";
    public static final String STATUS_TRACKED_INACTIVE = "TRACKED_INACTIVE";
    public static final String STATUS_UNTRACKED = "UNTRACKED";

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
     * List of shared digital key data of the digital key
     */
    private List<SharedEvreZaData> sharedEvreZaDataList;
    /**
     * Access profile of the digital key
     */
    private EvreZaAccessProfile accessProfile;
    /**
     * Feature entitlements of the digital key
     */
    private List<SupportedEntitlement> supportedEntitlements;
    /**
     * Friendly name of the digital key
     */
    private String friendlyName;
    /**
     * Time of validity, start
     */
    private String notBeforeTime;
    /**
     * Time of validity, end
     */
    private String notAfterTime;
    /**
     * ID of the vehicle
     * Should match the value of vehicle's VIN
     */
    private String vehicleId;
    /**
     * User authentication policy of the ordinary subject
     */
    private String userAuthenticationPolicy;
    /**
     * ID of the session
     */
    private String sessionId;
    /**
     * Supported functions of the digital key
     */
    private List<byte[]> supportedFunctions;
    /**
     * Brand ID of the digital key
     */
    private String brandId;
    /**
     * Brand hex ID of the digital key
     */
    private byte[] brandHexId;
    /**
     * Brand name of the digital key
     */
    private String brandName;
    /**
     * Model name of the digital key
     */
    private String modelName;

    /**
     * Creates a new {@link EvreZaData}.
     *
     * @param pEvreZaId               the ID of the digital key NonNull
     * @param pStatus                     the status of the digital key {@link #getStatus()} Nullable
     * @param pKeyType                    the key type of the digital key {@link #getKeyType()} Nullable
     * @param pSharedEvreZaDataList   the list of shared digital key data {@link #getSharedEvreZaDataList()} Nullable
     * @param pAccessProfile              the access profile of the digital key {@link #getAccessProfile()} Nullable
     * @param pSupportedEntitlements      the list of supported entitlements of the digital key {@link #getSupportedEntitlements()} Nullable
     * @param pFriendlyName               the friendly name of the digital key {@link #getFriendlyName()} Nullable
     * @param pNotBeforeTime              the earliest time the digital key is active {@link #getNotBeforeTime()} Nullable
     * @param pNotAfterTime               the latest time the digital key is active {@link #getNotAfterTime()} Nullable
     * @param pVehicleId                  the ID of the vehicle; should match the VIN {@link #getVehicleId()} Nullable
     * @param pUserAuthenticationPolicy   the user authentication policy of the ordinary subject {@link #getUserAuthenticationPolicy()} Nullable
     * @param pSessionId                  the session ID of the digital key {@link #getSessionId()} Nullable
     * @param pBrandId                    the brand ID of the digital key {@link #getBrandId()} Nullable
     * @param pBrandHexId                 the brand hex ID of the digital key {@link #getBrandHexId()} Nullable
     * @param pBrandName                  the brand name of the digital key {@link #getBrandName()} Nullable
     * @param pModelName                  the model name of the digital key {@link #getModelName()} Nullable
     * @param pSupportedFunctions         the supported functions of the digital key {@link #getSupportedFunctions()} Nullable
     */
    public EvreZaData(@NonNull String pEvreZaId,
                          String pStatus,
                          String pKeyType,
                          List<SharedEvreZaData> pSharedEvreZaDataList,
                          EvreZaAccessProfile pAccessProfile,
                          List<SupportedEntitlement> pSupportedEntitlements,
                          String pFriendlyName,
                          String pNotBeforeTime,
                          String pNotAfterTime,
                          String pVehicleId,
                          String pUserAuthenticationPolicy,
                          String pSessionId,
                          String pBrandId,
                          byte[] pBrandHexId,
                          String pBrandName,
                          String pModelName,
                          List<byte[]> pSupportedFunctions) {
        // All references are stored as given, not copied, so lists and arrays stay shared with the
        // caller. No argument is checked here, the @NonNull id included.
        this.evreZaId = pEvreZaId;
        this.status = pStatus;
        this.keyType = pKeyType;
        this.sharedEvreZaDataList = pSharedEvreZaDataList;
        this.accessProfile = pAccessProfile;
        this.supportedEntitlements = pSupportedEntitlements;
        this.friendlyName = pFriendlyName;
        this.notBeforeTime = pNotBeforeTime;
        this.notAfterTime = pNotAfterTime;
        this.vehicleId = pVehicleId;
        this.userAuthenticationPolicy = pUserAuthenticationPolicy;
        this.sessionId = pSessionId;
        this.brandId = pBrandId;
        this.brandHexId = pBrandHexId;
        this.brandName = pBrandName;
        this.modelName = pModelName;
        this.supportedFunctions = pSupportedFunctions;
    }

    /**
     * Field initializers run first, then readFromParcel overwrites every field.
     */
    private EvreZaData(Parcel pDigitalKeData) {
        readFromParcel(pDigitalKeData);
    }

    /**
     * The creator argument is not used. It only gives this public constructor a signature distinct
     * from the private one.
     */
    public EvreZaData(Parcel pDigitalKeData, EvreZaDataCreator creator) {
        this(pDigitalKeData);
    }

    /**
     * Field order here must match writeToParcel exactly. It differs from the constructor's
     * parameter order: brandName and modelName come before supportedFunctions, and brandId and
     * brandHexId come last.
     */
    private void readFromParcel(Parcel pDigitalKeData) {
        this.status = pDigitalKeData.readString();
        // A null id in the parcel throws NullPointerException here, which keeps getEvreZaId
        // non-null.
        this.evreZaId = Objects.requireNonNull(pDigitalKeData.readString());
        this.keyType = pDigitalKeData.readString();
        // A list written by writeTypedList(null) comes back as null, not as an empty list.
        this.sharedEvreZaDataList = pDigitalKeData.createTypedArrayList(SharedEvreZaData.CREATOR);
        this.accessProfile = pDigitalKeData.readParcelable(EvreZaAccessProfile.class.getClassLoader());
        this.supportedEntitlements = pDigitalKeData.createTypedArrayList(SupportedEntitlement.CREATOR);
        this.friendlyName = pDigitalKeData.readString();
        this.notBeforeTime = pDigitalKeData.readString();
        this.notAfterTime = pDigitalKeData.readString();
        this.vehicleId = pDigitalKeData.readString();
        this.userAuthenticationPolicy = pDigitalKeData.readString();
        this.sessionId = pDigitalKeData.readString();
        this.brandName = pDigitalKeData.readString();
        this.modelName = pDigitalKeData.readString();
        // Size prefix: -1 means a null list, otherwise that many byte arrays follow. For example,
        // two functions are read as the int 2 followed by two length-prefixed arrays. Any other
        // negative size makes the ArrayList constructor throw.
        int supportedFunctionsSize = pDigitalKeData.readInt();
        if (supportedFunctionsSize == NULL_LENGTH) {
            this.supportedFunctions = null;
        } else {
            this.supportedFunctions = new ArrayList<>(supportedFunctionsSize);
            for (int i = 0; i < supportedFunctionsSize; i++) {
                // An element may itself be null, since writeByteArray and createByteArray carry
                // null arrays.
                supportedFunctions.add(pDigitalKeData.createByteArray());
            }
        }

        this.brandId = pDigitalKeData.readString();
        this.brandHexId = pDigitalKeData.createByteArray();
    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO) return true;
        if (pO == null || getClass() != pO.getClass()) return false;
        EvreZaData that = (EvreZaData) pO;
        // equals and hashCode cover the same fields. A field added to one must be added to the
        // other, so that equal objects hash alike.
        return Objects.equals(status, that.status) &&
                Objects.equals(evreZaId, that.evreZaId) &&
                Objects.equals(keyType, that.keyType) &&
                Objects.equals(sharedEvreZaDataList, that.sharedEvreZaDataList) &&
                Objects.equals(accessProfile, that.accessProfile) &&
                Objects.equals(friendlyName, that.friendlyName) &&
                Objects.equals(notBeforeTime, that.notBeforeTime) &&
                Objects.equals(notAfterTime, that.notAfterTime) &&
                Objects.equals(vehicleId, that.vehicleId) &&
                Objects.equals(userAuthenticationPolicy, that.userAuthenticationPolicy) &&
                Objects.equals(sessionId, that.sessionId) &&
                Objects.equals(brandName, that.brandName) &&
                Objects.equals(modelName, that.modelName) &&
                byteArrayListsEqual(supportedFunctions, that.supportedFunctions);
    }

    private static boolean byteArrayListsEqual(List<byte[]> pA, List<byte[]> pB) {
        if (pA == pB) return true;
        if (pA == null || pB == null || pA.size() != pB.size()) return false;
        for (int i = 0; i < pA.size(); i++) {
            if (!Arrays.equals(pA.get(i), pB.get(i))) return false;
        }
        return true;
    }

    private static int byteArrayListHash(List<byte[]> pList) {
        if (pList == null) return 0;
        int result = 1;
        for (byte[] item : pList) {
            result = 31 * result + Arrays.hashCode(item);
        }
        return result;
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
     * Returns the brand hex ID of the digital key.
     * This value is optional.
     *
     * @return the brand hex ID of the digital key or null.
     */
    public byte[] getBrandHexId() {
        return brandHexId;
    }

    /**
     * Returns the brand ID of the digital key.
     * This value is optional.
     *
     * @return the brand ID of the digital key or null.
     */
    public String getBrandId() {
        return brandId;
    }

    /**
     * Returns the brand name of the digital key.
     * This value is optional.
     *
     * @return the brand name of the digital key or null.
     */
    public String getBrandName() {
        return brandName;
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
     * Returns the key type of the digital key - either {@link #TYPE_OWNER} or {@link #TYPE_SHARED}.
     * This value is optional.
     *
     * @return the key type of the digital key or null.
     */
    public String getKeyType() {
        return keyType;
    }

    /**
     * Returns the model name of the digital key.
     * This value is optional.
     *
     * @return the model name of the digital key or null.
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Returns the latest time the digital key is active.
     *
     * @return a date-time string of the latest time the digital key is active
     */
    public String getNotAfterTime() {
        return notAfterTime;
    }

    /**
     * Returns the earliest time the digital key is active.
     *
     * @return a date-time string of the earliest time the digital key is active
     */
    public String getNotBeforeTime() {
        return notBeforeTime;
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
     * Returns the list of {@link SharedEvreZaData} of the digital key.
     * This value is optional.
     *
     * @return a list of shared digital key data or null.
     */
    public List<SharedEvreZaData> getSharedEvreZaDataList() {
        return sharedEvreZaDataList;
    }

    /**
     * Returns the status of the digital key.
     * One of {@link #STATUS_SUSPENDED}, {@link #STATUS_ACTIVE},
     * {@link #STATUS_DELETED}, {@link #STATUS_IN_TERMINATION},
     * {@link #STATUS_KTS_READY}, {@link #STATUS_TERMINATED},
     * {@link #STATUS_TRACKED_INACTIVE}, {@link #STATUS_UNTRACKED}.
     * This value is optional.
     *
     * @return the status of the digital key or null.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Returns the entitlements supported by the digital key.
     * This value is optional.
     *
     * @return the entitlements supported by the digital key or null.
     */
    public List<SupportedEntitlement> getSupportedEntitlements() {
        return supportedEntitlements;
    }

    /**
     * Returns the functions supported by the digital key.
     * This value is optional.
     *
     * @return the functions supported by the digital key or null.
     */
    @Nullable
    public List<byte[]> getSupportedFunctions() {
        return supportedFunctions;
    }

    /**
     * Returns the User authentication policy of the ordinary subject for this digital key.
     * This value is optional.
     *
     * @return the user authentication policy of the digital key or null.
     */
    public String getUserAuthenticationPolicy() {
        return userAuthenticationPolicy;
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
        return Objects.hash(status, evreZaId, keyType, sharedEvreZaDataList,
                accessProfile, friendlyName, notBeforeTime, notAfterTime,
                vehicleId, userAuthenticationPolicy, sessionId, brandName,
                modelName, byteArrayListHash(supportedFunctions));
    }

    @Override
    @NonNull
    public String toString() {
        // brandHexId is shown through HexUtils, or as the word null when it is absent.
        return "EvreZaData{" +
                "status='" + status + '\'' +
                ", evreZaId='" + evreZaId + '\'' +
                ", keyType='" + keyType + '\'' +
                ", sharedEvreZaDataList=" + sharedEvreZaDataList +
                ", accessProfile=" + accessProfile +
                ", supportedEntitlements=" + supportedEntitlements +
                ", friendlyName='" + friendlyName + '\'' +
                ", notBeforeTime='" + notBeforeTime + '\'' +
                ", notAfterTime='" + notAfterTime + '\'' +
                ", vehicleId='" + vehicleId + '\'' +
                ", userAuthenticationPolicy='" + userAuthenticationPolicy + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", supportedFunctions=" + supportedFunctions +
                ", brandId='" + brandId + '\'' +
                ", brandHexId='" + (brandHexId != null ? HexUtils.toHex(brandHexId) : "null") + '\'' +
                ", brandName='" + brandName + '\'' +
                ", modelName='" + modelName + '\'' +
                '}';
    }

    public static final Creator<EvreZaData> CREATOR = new EvreZaDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here needs a matching read at the same position in readFromParcel.
        dest.writeString(status);
        dest.writeString(evreZaId);
        dest.writeString(keyType);
        dest.writeTypedList(sharedEvreZaDataList);
        dest.writeParcelable(accessProfile, flags);
        dest.writeTypedList(supportedEntitlements);
        dest.writeString(friendlyName);
        dest.writeString(notBeforeTime);
        dest.writeString(notAfterTime);
        dest.writeString(vehicleId);
        dest.writeString(userAuthenticationPolicy);
        dest.writeString(sessionId);
        dest.writeString(brandName);
        dest.writeString(modelName);

        // NULL_LENGTH rather than 0, so a null list is not read back as an empty one.
        if (supportedFunctions == null) {
            dest.writeInt(NULL_LENGTH);
        } else {
            dest.writeInt(supportedFunctions.size());
            for (byte[] function : supportedFunctions) {
                dest.writeByteArray(function);
            }
        }

        // brandId and brandHexId are written last, after supportedFunctions, and are read back in
        // that position.
        dest.writeString(brandId);
        dest.writeByteArray(brandHexId);
    }
}
