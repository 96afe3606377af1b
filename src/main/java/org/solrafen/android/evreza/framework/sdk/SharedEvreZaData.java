package org.solrafen.android.evreza.framework.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import evreza.performer.SharedEvreZaDataCreator;

import java.util.Objects;

/**
 * Data of a shared digital key.
 */
@Keep
@SuppressWarnings("WeakerAccess")
public class SharedEvreZaData implements Parcelable
{
    /**
     * Creator for this parcelable object.
     */
    public final static Parcelable.Creator<SharedEvreZaData> CREATOR = new SharedEvreZaDataCreator();

    /**
     * Digital key identifier. NotNull.
     */
    private String evreZaId = "";

    /**
     * Status of digital key.
     */
    private String status;

    /**
     * Access profile of digital key.
     */
    private EvreZaAccessProfile accessProfile;

    /**
     * Friendly name of digital key.
     */
    private String friendlyName;

    /**
     * From which time the digital key will be valid.
     */
    private String notBeforeTime;

    /**
     * Until which time the digital key will be valid.
     */
    private String notAfterTime;

    /**
     * All fields, including evreZaId, come from the parcel in the order of writeToParcel.
     */
    private SharedEvreZaData(final Parcel in)
    {
        super();
        readFromParcel(in);
    }

    /**
     * Constructor used by the parcelable creator.
     *
     * @param in      Parcel.
     * @param creator The creator building this object.
     */
    public SharedEvreZaData(final Parcel in, final SharedEvreZaDataCreator creator)
    {
        // The creator argument is never read. It only separates this public overload from the
        // private parcel constructor.
        this(in);
    }

    /**
     * Constructor.
     *
     * @param evreZaId  The digital key identifier.
     * @param status        The status of the digital key.
     * @param accessProfile The access profile of the digital key.
     * @param friendlyName  The friendly name of the digital key.
     * @param notBeforeTime From which time the digital key will be valid.
     * @param notAfterTime  Until which time the digital key will be valid.
     */
    public SharedEvreZaData(@NonNull final String evreZaId, final String status,
        final EvreZaAccessProfile accessProfile, final String friendlyName, final String notBeforeTime,
        final String notAfterTime)
    {
        super();
        // This replaces the empty-string field default. The value is whatever the caller passed,
        // because this constructor does no null check.
        this.evreZaId = evreZaId;
        this.status = status;
        this.accessProfile = accessProfile;
        this.friendlyName = friendlyName;
        this.notBeforeTime = notBeforeTime;
        this.notAfterTime = notAfterTime;
    }

    /**
     * Populates the object from the given parcel.
     *
     * @param in Parcel.
     */
    private void readFromParcel(final Parcel in)
    {
        // A null id in the parcel throws NullPointerException here, so an unparceled object always
        // has a non-null id.
        evreZaId = Objects.requireNonNull(in.readString());
        // The read order must match writeToParcel: id, status, accessProfile, friendlyName,
        // notBeforeTime, notAfterTime. Any change must be made on both sides.
        status = in.readString();

        // Uses the profile's own class loader so the nested Parcelable class can be found. A null
        // profile written to the parcel reads back as null.
        accessProfile = in.readParcelable(EvreZaAccessProfile.class.getClassLoader());
        friendlyName = in.readString();
        notBeforeTime = in.readString();
        notAfterTime = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(final Object obj)
    {
        boolean retval = false;
        if (this == obj)
        {
            retval = true;
        }
        else
        {
            if (obj == null || getClass() != obj.getClass())
            {
                retval = false;
            }
            else
            {
                final SharedEvreZaData that = (SharedEvreZaData)obj;
                // status takes no part in equality. Two keys that differ only in status are equal.
                if (Objects.equals(evreZaId, that.evreZaId)
                    && Objects.equals(accessProfile, that.accessProfile)
                    && Objects.equals(friendlyName, that.friendlyName)
                    && Objects.equals(notBeforeTime, that.notBeforeTime)
                    && Objects.equals(notAfterTime, that.notAfterTime))
                {
                    retval = true;
                }
            }
        }
        return retval;
    }

    /**
     * Getter for Access profile of digital key.
     * @return access profile
     */
    public EvreZaAccessProfile getAccessProfile()
    {
        return accessProfile;
    }

    /**
     * Getter for digital key identifier.
     * @return digital key identifier
     */
    @NonNull
    public String getEvreZaId()
    {
        return evreZaId;
    }

    /**
     * Getter for Friendly name of digital key.
     * @return friendly name
     */
    public String getFriendlyName()
    {
        return friendlyName;
    }

    /**
     * Getter for until which time the digital key will be valid.
     * @return notAfterTime
     */
    public String getNotAfterTime()
    {
        return notAfterTime;
    }

    /**
     * Getter for from which time the digital key will be valid.
     * @return notBeforeTime
     */
    public String getNotBeforeTime()
    {
        return notBeforeTime;
    }

    /**
     * Getter for Status of digital key.
     * @return status
     */
    public String getStatus()
    {
        return status;
    }

    @Override
    public int hashCode()
    {
        // Leaves out status to stay consistent with equals. Adding a field to one of the two
        // methods requires adding it to the other.
        return Objects.hash(evreZaId, accessProfile, friendlyName, notBeforeTime, notAfterTime);
    }

    @NonNull
    @Override
    public String toString()
    {
        return "SharedEvreZaData{" + "evreZaId='" + evreZaId + '\'' + ", status='"
            + status + '\'' + ", accessProfile=" + accessProfile + ", friendlyName='"
            + friendlyName + '\'' + ", notBeforeTime='" + notBeforeTime + '\'' + ", notAfterTime='"
            + notAfterTime + '\'' + '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // A null string is written and read back as null. The exception is evreZaId, where
        // readFromParcel throws on null.
        dest.writeString(evreZaId);
        dest.writeString(status);
        // flags are passed on to the nested profile so it follows the same write rules as this
        // object.
        dest.writeParcelable(accessProfile, flags);
        dest.writeString(friendlyName);
        dest.writeString(notBeforeTime);
        dest.writeString(notAfterTime);
    }
}
