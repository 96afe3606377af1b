package org.solrafen.android.evreza.framework.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import evreza.performer.VehicleStatusCreator;

import java.util.Arrays;
import java.util.Objects;

/**
 * This class represents the status of a given vehicle function
 */
//CHECKSTYLE:OFF
@Keep
@SuppressWarnings("PMD.NPathComplexity")
public class VehicleStatus implements Parcelable {

    public static final Parcelable.Creator<VehicleStatus> CREATOR = new VehicleStatusCreator();

    /**
     * Byte array indicating the feature identifier
     */
    private byte[] functionId;

    /**
     * Byte indicating the client action identifier
     */
    private Byte actionId;

    /**
     * Byte indicating the status function identifier
     */
    private Byte status;

    /**
     * Byte array used for OEM specifics
     */
    private byte[] arbitraryData;

    /**
     * Parcelable constructor.
     * @param in Parcel to build a VehicleStatus from.
     */
    private VehicleStatus(Parcel in) {
        // All state comes from the parcel. readFromParcel reads the fields in the same order that
        // writeToParcel writes them.
        readFromParcel(in);
    }

    /**
     * Parcelable constructor used by {@link VehicleStatusCreator}; the creator argument is ignored.
     * @param in Parcel to build a VehicleStatus from.
     * @param creator calling creator, unused.
     */
    public VehicleStatus(Parcel in, VehicleStatusCreator creator) {
        // This public entry lets VehicleStatusCreator reach the private parcel constructor. The
        // creator argument is never read.
        this(in);
    }

    /**
     * Constructor
     * @param functionId the new instance's functionId
     * @param actionId the new instance's actionId
     * @param status the new instance's status
     * @param arbitraryData the new instance's arbitraryData
     */
    public VehicleStatus(byte[] functionId, Byte actionId, Byte status, byte[] arbitraryData) {
        // The arrays are stored by reference, not copied. Later changes to the caller's arrays
        // show through the getters and change the results of equals and hashCode. Any field may be
        // null.
        this.functionId = functionId;
        this.actionId = actionId;
        this.status = status;
        this.arbitraryData = arbitraryData;
    }

    /**
     * Internal reader from a parcel. Fills attributes one by one.
     * @param in Parcel to fill attributes from.
     */
    private void readFromParcel(Parcel in) {
        // Reads must match writeToParcel exactly in order and type: byte array, value, value, byte
        // array. A null array written by writeByteArray comes back as null here.
        this.functionId = in.createByteArray();
        // readValue restores the boxed Byte, including null, because writeValue tags each value
        // with its type. A primitive read would have no way to carry the null case.
        this.actionId = (Byte) in.readValue(Byte.class.getClassLoader());
        this.status = (Byte) in.readValue(Byte.class.getClassLoader());
        this.arbitraryData = in.createByteArray();
    }

    /**
     * Default implementation.
     * @return int value of the description of contents.
     */
    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * VehicleStatus::equals implementation. Compares attributes one by one.
     * @param o object to compare to.
     * @return true if self equals with 'o' supplied argument.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VehicleStatus that = (VehicleStatus) o;
        // The arrays compare by content, so equal bytes held in different arrays count as equal.
        // Two null arrays also match.
        return Arrays.equals(functionId, that.functionId) && Objects.equals(actionId, that.actionId) && Objects
                .equals(status, that.status) && Arrays.equals(arbitraryData, that.arbitraryData);
    }

    /**
     * Action ID getter
     * @return Action ID
     */
    public Byte getActionId() {
        return actionId;
    }

    /**
     * OEM specific data getter
     * @return OEM specific data
     */
    public byte[] getArbitraryData() {
        // Returns the stored array itself, so writes through it change this instance.
        return arbitraryData;
    }

    /**
     * Function ID getter
     * @return Function ID
     */
    public byte[] getFunctionId() {
        // Returns the stored array itself, so writes through it change this instance.
        return functionId;
    }

    /**
     * Status getter
     * @return Status
     */
    public Byte getStatus() {
        return status;
    }

    /**
     * VehicleStatus::hashCode. Based on all attributes.
     * @return hashCode value.
     */
    @Override
    public int hashCode() {
        // The hash is content-based to stay consistent with equals, and null arrays hash to 0.
        // With every field null, Objects.hash gives 961, and the two steps below give 961 * 31 *
        // 31 = 923521.
        int result = Objects.hash(actionId, status);
        result = 31 * result + Arrays.hashCode(functionId);
        result = 31 * result + Arrays.hashCode(arbitraryData);
        return result;
    }

    /**
     * VehicleStatus::toString. Calls all attributes internal implementation.
     * @return String value representing all content of the object.
     */
    @Override
    public String toString() {
        // Arrays.toString prints the byte values, or "null" for a missing array. A null Byte
        // prints as "null" too.
        return "VehicleStatus{" +
                "functionId=" + Arrays.toString(functionId) +
                ", actionId=" + actionId +
                ", status=" + status +
                ", arbitraryData=" + Arrays.toString(arbitraryData) +
                '}';
    }

    /**
     * Default implementation. Dispatches attributes to parcel one by one.
     * @param dest Parcel to fill with attributes.
     * @param flags OS related information.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format. readFromParcel reads the same four fields in this
        // order, so reordering or adding a field means changing both methods together. flags is
        // not used.
        dest.writeByteArray(this.functionId);
        dest.writeValue(actionId);
        dest.writeValue(status);
        dest.writeByteArray(this.arbitraryData);

    }

}
//CHECKSTYLE:ON
