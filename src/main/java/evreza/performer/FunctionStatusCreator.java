/*
 * Parcelable creator that rebuilds FunctionStatus objects from a Parcel through the
 * FunctionStatus(Parcel, null) constructor and allocates typed arrays when a list is unparcelled.
 */
package evreza.performer;

import android.os.Parcel;
import android.os.Parcelable;

import org.solrafen.android.evreza.framework.sdk.FunctionStatus;

public final class FunctionStatusCreator implements Parcelable.Creator<FunctionStatus> {

    @Override
    public final FunctionStatus createFromParcel(Parcel in) {
        return new FunctionStatus(in, null);
    }

    @Override
    public final FunctionStatus[] newArray(int size) {
        return new FunctionStatus[size];
    }
}
