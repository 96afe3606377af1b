package evreza.performer;

import android.os.Parcel;
import android.os.Parcelable;

import org.solrafen.android.evreza.framework.sdk.SupportedEntitlement;

/**
 *
 * Creator class for the [SupportedEntitlement] class. This allows the class to be parsed from a [Parcel].
 */
public final class SupportedEntitlementCreator implements Parcelable.Creator<SupportedEntitlement> {
    /**
     * Delegates to the Parcel constructor, so the read order is defined by SupportedEntitlement.
     */
    public SupportedEntitlement createFromParcel(Parcel parcel) {
        return new SupportedEntitlement(parcel, this);
    }

    /**
     * Returns an array of nulls of the requested size.
     */
    public SupportedEntitlement[] newArray(int size) {
        return new SupportedEntitlement[size];
    }
}
