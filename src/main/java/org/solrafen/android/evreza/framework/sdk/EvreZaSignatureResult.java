package org.solrafen.android.evreza.framework.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import evreza.performer.SignatureResultCreator;

import java.util.Arrays;

/**
 * Signature of selected fields in secure message object.
 */
@Keep
@SuppressWarnings("WeakerAccess")
public class EvreZaSignatureResult implements Parcelable
{
    /**
     * Creator for this parcelable object.
     */
    public final static  Parcelable.Creator<EvreZaSignatureResult> CREATOR = new SignatureResultCreator();

    /**
     * Application data from the OEM App.
     */
    private byte[] oemAppData;

    /**
     * Resulted signature of all signed fields.
     */
    private byte[] signatureResponse;

    /**
     * The secured message object fields that were used to compute SignatureResponse.
     */
    private byte[] signatureDataFields;

    /**
     * Fills the fields only from the parcel, in the order that writeToParcel writes them.
     */
    private EvreZaSignatureResult(final Parcel in)
    {
        super();
        readFromParcel(in);

    }

    /**
     * Constructor used by the parcelable creator.
     *
     * @param in      parcel
     * @param creator the creator building this object
     */
    public EvreZaSignatureResult(final Parcel in, final SignatureResultCreator creator)
    {
        // The creator argument is never read. It only separates this public overload from the
        // private parcel constructor.
        this(in);
    }

    /**
     * Constructor.
     *
     * @param oemAppDataP1 The OEM specific data from the OEM App.
     * @param signatureP1  The resulted signature of all signed fields.
     * @param fieldsP1     The secured message object fields that were used to compute SignatureResponse.
     */
    public EvreZaSignatureResult(final byte[] oemAppDataP1, final byte[] signatureP1, final byte[] fieldsP1)
    {
        // The arrays are stored by reference. Later changes to the caller's arrays show through
        // the getters, equals and hashCode.
        super();
        oemAppData = oemAppDataP1;
        signatureResponse = signatureP1;
        signatureDataFields = fieldsP1;
    }

    /**
     * Read from parcel method.
     * @param in parcel
     */
    private void readFromParcel(final Parcel in)
    {
        // The read order must match writeToParcel: oemAppData, then signatureResponse, then
        // signatureDataFields. A null array written to the parcel comes back as null.
        oemAppData = in.createByteArray();
        signatureResponse = in.createByteArray();
        signatureDataFields = in.createByteArray();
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
                final EvreZaSignatureResult that = (EvreZaSignatureResult)obj;
                // Compares array contents, not references; two null arrays count as equal.
                if (Arrays.equals(oemAppData, that.oemAppData)
                    && Arrays.equals(signatureResponse, that.signatureResponse)
                    && Arrays.equals(signatureDataFields, that.signatureDataFields))
                {
                    retval = true;
                }
            }
        }
        return retval;
    }

    /**
     * getter of oemAppData
     * @return oemAppData
     */
    public byte[] getOemAppData()
    {
        // Returns the internal array itself. Changing it changes this object, including its hash
        // code.
        return oemAppData;
    }

    /**
     * getter of signatureDataFields
     * @return signatureDataFields
     */
    public byte[] getSignatureDataFields()
    {
        return signatureDataFields;
    }

    /**
     * getter of signatureResponse
     * @return signatureResponse
     */
    public byte[] getSignatureResponse()
    {
        return signatureResponse;
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals. Arrays.hashCode gives 0 for a null array, so null
        // fields are allowed here.
        int result = Arrays.hashCode(oemAppData);
        result = 31 * result + Arrays.hashCode(signatureResponse);
        result = 31 * result + Arrays.hashCode(signatureDataFields);
        return result;
    }

    @Override
    public String toString()
    {
        return "EvreZaSignatureResult{"
            + "oemAppData=" + Arrays.toString(oemAppData)
            + ", signatureResponse=" + Arrays.toString(signatureResponse)
            + ", signatureDataFields=" + Arrays.toString(signatureDataFields)
            + '}';
    }

    /**
     * Write to parcel method
     * @param dest  parcel
     * @param flags parcelable flags
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // The write order must stay in step with readFromParcel.
        dest.writeByteArray(oemAppData);
        dest.writeByteArray(signatureResponse);
        dest.writeByteArray(signatureDataFields);
    }

}
