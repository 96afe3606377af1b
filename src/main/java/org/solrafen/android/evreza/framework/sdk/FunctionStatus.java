package org.solrafen.android.evreza.framework.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import evreza.performer.FunctionStatusCreator;
import evreza.performer.TypeUtils;

import java.util.Arrays;
import java.util.Objects;

/**
 * Function result status.
 * <p>
 * This class defines the structure of a function status that is returned by
 * {@link EvreZaManager#requestRkeAction(String, int, int, EvreZaCallback)}.
 */
@Keep
public class FunctionStatus implements Parcelable
{
    /**
     * Parcelable creator.
     */
    public final static  Parcelable.Creator<FunctionStatus> CREATOR = new FunctionStatusCreator();

    /**
     * Stores function identification which the action has been requested for.
     */
    private int functionId;

    /**
     * Stores the action identification which the action has been requested for.
     */
    private int actionId;

    /**
     * Stores the status code.
     */
    private int status;

    /**
     * Stores the data passed back by the vehicle.
     */
    private byte[] arbitraryData;

    /**
     * arbitraryData is kept by reference. The ints are stored without any range check.
     */
    public FunctionStatus(int functionId, int actionId, int status, byte[] arbitraryData) {
        this.functionId = functionId;
        this.actionId = actionId;
        this.status = status;
        this.arbitraryData = arbitraryData;
    }

    /**
     * Parcelable constructor.
     *
     * @param in The parcel container.
     */
    private FunctionStatus(final Parcel in)
    {
        super();
        readFromParcel(in);
    }

    /**
     * Constructor used by the parcelable creator.
     *
     * @param in      The parcel container.
     * @param creator The creator building this object.
     */
    public FunctionStatus(final Parcel in, final FunctionStatusCreator creator)
    {
        this(in);
    }

    /**
     * Constructor from a vehicle status; missing action or status become -1.
     * @param status status
     */
    public FunctionStatus(@NonNull VehicleStatus status)
    {
        super();

        // The VehicleStatus accessors give boxed Bytes that may be null. The null case becomes -1
        // below.
        Byte actionB = status.getActionId();
        Byte statusB = status.getStatus();
        functionId = TypeUtils.byteArrayToShort(status.getFunctionId());
        // Byte.toUnsignedInt maps every byte to 0..255, so -1 can only mean missing. For example,
        // byte 0xFF becomes 255, not -1.
        this.actionId = actionB == null ? -1 : Byte.toUnsignedInt(actionB);
        this.status = statusB == null ? -1 : Byte.toUnsignedInt(statusB);
        // The data array is shared with the VehicleStatus, not copied.
        this.arbitraryData = status.getArbitraryData();
    }

    /**
     * Parcelable mechanism: populates the object from the given parcel.
     *
     * @param in Parcel.
     */
    private void readFromParcel(final Parcel in)
    {
        // The read order must match writeToParcel: functionId, actionId, status, then
        // arbitraryData.
        functionId = in.readInt();
        actionId = in.readInt();
        status = in.readInt();
        arbitraryData = in.createByteArray();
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
                final FunctionStatus that = (FunctionStatus)obj;
                // Objects.equals on ints boxes them but gives the same result as ==. The data is
                // compared by content.
                if (Objects.equals(functionId, that.functionId) && Objects.equals(actionId, that.actionId)
                    && Objects.equals(status, that.status)
                    && Arrays.equals(arbitraryData, that.arbitraryData))
                {
                    retval = true;
                }
            }
        }
        return retval;
    }

    /**
     * @return The action identifier.
     */
    public int getActionId()
    {
        return actionId;
    }

    /**
     * @return The data sent back by the vehicle.
     */
    public byte[] getArbitraryData()
    {
        return arbitraryData;
    }

    /**
     * @return The function identifier.
     */
    public int getFunctionId()
    {
        return functionId;
    }

    /**
     * @return The request status code.
     */
    public int getStatus()
    {
        return status;
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals: the three ints, then the array content. A null array adds 0.
        int result = Objects.hash(functionId, actionId, status);
        result = 31 * result + Arrays.hashCode(arbitraryData);
        return result;
    }

    @Override
    public String toString()
    {
        return "FunctionStatus{"
            + "functionId=" + functionId
            + ", actionId=" + actionId
            + ", status=" + status
            + ", arbitraryData=" + Arrays.toString(arbitraryData)
            + '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeInt(functionId);
        dest.writeInt(actionId);
        dest.writeInt(status);
        // A null arbitraryData is written and read back as null.
        dest.writeByteArray(arbitraryData);
    }
}
