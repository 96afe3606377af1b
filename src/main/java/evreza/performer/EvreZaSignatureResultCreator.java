package evreza.performer;

import android.os.Parcel;
import android.os.Parcelable;

import org.solrafen.android.evreza.framework.sdk.EvreZaSignatureResult;

/**
 * Parcel creator for EvreZaSignatureResult; newArray returns a typed array of the requested
 * length.
 */
public final class EvreZaSignatureResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EvreZaSignatureResult(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EvreZaSignatureResult[i];
    }
}
