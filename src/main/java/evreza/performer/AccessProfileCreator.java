package evreza.performer;

import android.os.Parcel;
import android.os.Parcelable;

import org.solrafen.android.evreza.framework.sdk.EvreZaAccessProfile;

/**
 *
 * Implementation of a [Parcelable.Creator] for creating instances of [EvreZaAccessProfile] from a [Parcel].
 */
public final class AccessProfileCreator implements Parcelable.Creator<EvreZaAccessProfile> {
    /**
     * Delegates to the Parcel constructor, so the read order is defined by
     * EvreZaAccessProfile.
     */
    public EvreZaAccessProfile createFromParcel(Parcel parcel) {
        return new EvreZaAccessProfile(parcel);
    }

    /**
     * Returns an array of nulls of the requested size.
     */
    public EvreZaAccessProfile[] newArray(int size) {
        return new EvreZaAccessProfile[size];
    }
}
