package evreza.performer;

import android.os.Parcel;
import android.os.Parcelable;

import org.solrafen.android.evreza.framework.sdk.EvreZaDataListItem;

/**
 *
 * Creator class for the [EvreZaDataListItem] class. This allows the class to be parsed from a [Parcel].
 */
public final class EvreZaDataListItemCreator implements Parcelable.Creator<EvreZaDataListItem> {
    /**
     * Delegates to the Parcel constructor, so the read order is defined by EvreZaDataListItem.
     */
    public EvreZaDataListItem createFromParcel(Parcel parcel) {
        return new EvreZaDataListItem(parcel, this);
    }

    /**
     * Returns an array of nulls of the requested size.
     */
    public EvreZaDataListItem[] newArray(int size) {
        return new EvreZaDataListItem[size];
    }
}
