package org.solrafen.android.evreza.framework.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import evreza.performer.SupportedEntitlementCreator;

import java.util.Objects;

/**
 * An entitlement with its access profile and descriptions.
 */
@Keep
@SuppressWarnings("WeakerAccess")
public class SupportedEntitlement implements Parcelable
{
    /**
     * Creator for this parcelable object.
     */
    public final static Parcelable.Creator<SupportedEntitlement> CREATOR = new SupportedEntitlementCreator();

    /**
     * Access profile of digital key.
     */
    private EvreZaAccessProfile accessProfile;

    /**
     * Description of digital key.
     */
    private String description;

    /**
     * Long description of digital key.
     */
    private String longDescription;

    /**
     * The private parcel constructor used through the public creator overload.
     */
    private SupportedEntitlement(final Parcel in) {
        super();
        // readFromParcel assigns description again at once. After construction it holds what the
        // parcel held, which may be null.
        description = "";
        readFromParcel(in);
    }

    /**
     * Constructor used by the parcelable creator.
     *
     * @param in      Parcel.
     * @param creator The creator building this object.
     */
    public SupportedEntitlement(final Parcel in, final SupportedEntitlementCreator creator)
    {
        // The creator argument is never read. It only separates this public overload from the
        // private parcel constructor.
        this(in);
    }

    /**
     * Constructor.
     *
     * @param accessProfile   access profile
     * @param description     description
     * @param longDescription long description
     */
    @SuppressWarnings("all")
    public SupportedEntitlement(final EvreZaAccessProfile accessProfile, final String description,
        final String longDescription)
    {
        // There are no null checks; any of the three fields may be null. equals and hashCode
        // handle that through Objects.
        super();
        this.accessProfile = accessProfile;
        this.description = description;
        this.longDescription = longDescription;
    }

    private void readFromParcel(final Parcel in)
    {
        // The read order must match writeToParcel: accessProfile, description, longDescription.
        // The profile is loaded with its own class loader.
        accessProfile = in.readParcelable(EvreZaAccessProfile.class.getClassLoader());
        description = in.readString();
        longDescription = in.readString();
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
                final SupportedEntitlement that = (SupportedEntitlement)obj;
                // Unlike SharedEvreZaData, every field takes part in equality here.
                if (Objects.equals(accessProfile, that.accessProfile)
                    && Objects.equals(description, that.description)
                    && Objects.equals(longDescription, that.longDescription))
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
     * Getter for description.
     * @return description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Getter for Long description
     * @return longDescription
     */
    public String getLongDescription()
    {
        return longDescription;
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals. Any change must be made in both places.
        return Objects.hash(accessProfile, description, longDescription);
    }

    @NonNull
    @Override
    public String toString()
    {
        // The label in the output is EvreZaData, not the class name, and the field list starts
        // with a separator.
        return "EvreZaData{" + ", accessProfile=" + accessProfile + ", description='"
            + description + '\'' + ", longDescription='" + longDescription + '\'' + '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeParcelable(accessProfile, flags);
        dest.writeString(description);
        dest.writeString(longDescription);
    }
}
