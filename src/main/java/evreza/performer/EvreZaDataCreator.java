package evreza.performer;

import android.os.Parcel;
import android.os.Parcelable;

import org.solrafen.android.evreza.framework.sdk.EvreZaData;

/**
 *
 * Creator class for the [EvreZaData] class. This allows the class to be parsed from a [Parcel].
 */
public final class EvreZaDataCreator implements Parcelable.Creator<EvreZaData> {
    /**
     * Delegates to the Parcel constructor, so the read order is defined by EvreZaData.
     */
    public EvreZaData createFromParcel(Parcel parcel) {
        return new EvreZaData(parcel, this);
    }

    /**
     * Returns an array of nulls of the requested size.
     */
    public EvreZaData[] newArray(int size) {
        return new EvreZaData[size];
    }
}
