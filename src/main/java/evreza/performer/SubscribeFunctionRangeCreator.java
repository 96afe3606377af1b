package evreza.performer;

import android.os.Parcel;
import android.os.Parcelable;

import org.solrafen.android.evreza.framework.sdk.SubscribeFunctionRange;

/**
 *
 * Implementation of a [Parcelable.Creator] for creating instances of [SubscribeFunctionRange] from a [Parcel].
 */
public final class SubscribeFunctionRangeCreator implements Parcelable.Creator<SubscribeFunctionRange> {
    /**
     * Delegates to the Parcel constructor, so the read order is defined by SubscribeFunctionRange.
     */
    public SubscribeFunctionRange createFromParcel(Parcel parcel) {
        return new SubscribeFunctionRange(parcel, this);
    }

    /**
     * Returns an array of nulls of the requested size.
     */
    public SubscribeFunctionRange[] newArray(int size) {
        return new SubscribeFunctionRange[size];
    }
}
