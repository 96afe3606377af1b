package evreza.performer;

import android.os.Parcel;
import android.os.Parcelable;

import org.solrafen.android.evreza.framework.sdk.SharedEvreZaData;

/**
 * Rebuilds SharedEvreZaData from a parcel. newArray returns an array of the given length
 * filled with nulls.
 */
public final class SharedEvreZaDataCreator
    implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new SharedEvreZaData(parcel, null);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new SharedEvreZaData[i];
    }
}
