/*
 * Parcelable creator that rebuilds VehicleStatus objects from a Parcel through the
 * VehicleStatus(Parcel, null) constructor and allocates typed arrays when a list is unparcelled.
 */
package evreza.performer;

import android.os.Parcel;
import android.os.Parcelable;

import org.solrafen.android.evreza.framework.sdk.VehicleStatus;

public final class VehicleStatusCreator implements Parcelable.Creator<VehicleStatus> {

    @Override
    public final VehicleStatus createFromParcel(Parcel in) {
        return new VehicleStatus(in, null);
    }

    @Override
    public final VehicleStatus[] newArray(int size) {
        return new VehicleStatus[size];
    }
}
