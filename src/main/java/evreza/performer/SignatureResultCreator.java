package evreza.performer;

import android.os.Parcel;
import android.os.Parcelable;

import org.solrafen.android.evreza.framework.sdk.EvreZaSignatureResult;

/**
 * Implementation of a [Parcelable.Creator] for creating instances of [EvreZaSignatureResult] from a [Parcel].
 */
public final class SignatureResultCreator implements Parcelable.Creator<EvreZaSignatureResult> {
    /**
     * Delegates to the Parcel constructor, so the read order is defined by
     * EvreZaSignatureResult.
     */
    public EvreZaSignatureResult createFromParcel(Parcel parcel) {
        return new EvreZaSignatureResult(parcel, this);
    }

    /**
     * Returns an array of nulls of the requested size.
     */
    public EvreZaSignatureResult[] newArray(int size) {
        return new EvreZaSignatureResult[size];
    }
}
