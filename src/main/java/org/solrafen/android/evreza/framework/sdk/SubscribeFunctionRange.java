package org.solrafen.android.evreza.framework.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import evreza.performer.SubscribeFunctionRangeCreator;
import evreza.performer.TypeUtils;

import java.util.Arrays;

/**
 * Subscription control.
 * <p>
 * This class defines the range of RKE functions to subscribe to or unsubscribe from.
 */
@Keep
public class SubscribeFunctionRange implements Parcelable {
    /**
     * Parcelable creator.
     */
    public final static Parcelable.Creator<SubscribeFunctionRange> CREATOR = new SubscribeFunctionRangeCreator();

    /**
     * The starting function.
     */
    private byte[] from;

    /**
     * The ending function.
     */
    private byte[] to;

    /**
     * Constructor. Convert int to byte array
     *
     * @param from The starting function.
     * @param to   The ending function.
     */
    public SubscribeFunctionRange(final int from, final int to) {
        super();
        // Only the converted byte arrays are kept. The original int values are not stored.
        this.from = TypeUtils.shortToByteArray(from);
        this.to = TypeUtils.shortToByteArray(to);
    }

    /**
     * Parcelable constructor.
     *
     * @param in The parcel container.
     */
    private SubscribeFunctionRange(final Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * Constructor used by the parcelable creator.
     *
     * @param in      The parcel container.
     * @param creator The creator building this object.
     */
    public SubscribeFunctionRange(final Parcel in, final SubscribeFunctionRangeCreator creator) {
        this(in);
    }

    /**
     * Constructor.
     *
     * @param from The starting function.
     * @param to   The ending function.
     */
    public SubscribeFunctionRange(final byte[] from, final byte[] to) {
        super();
        // The arrays are stored by reference, with no length or order check between from and to.
        this.from = from;
        this.to = to;
    }

    /**
     * Populates the object from the given parcel.
     *
     * @param in Parcel.
     */
    private void readFromParcel(final Parcel in) {
        // The read order must match writeToParcel: from, then to. A null array reads back as null.
        this.from = in.createByteArray();
        this.to = in.createByteArray();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean retval = false;
        if (this == obj) {
            retval = true;
        } else {
            if (obj == null || getClass() != obj.getClass()) {
                retval = false;
            } else {
                final SubscribeFunctionRange that = (SubscribeFunctionRange) obj;
                // Compares content, so ranges built from the int constructor and from equal byte
                // arrays are equal.
                if (Arrays.equals(this.from, that.from) && Arrays.equals(this.to, that.to)) {
                    retval = true;
                }
            }
        }
        return retval;
    }

    /**
     * @return The starting function.
     */
    public byte[] getFrom() {
        // Returns the internal array. Changing it changes this range and its hash code.
        return this.from;
    }

    /**
     * @return The ending function.
     */
    public byte[] getTo() {
        return this.to;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(this.from);
        result = 31 * result + Arrays.hashCode(this.to);
        return result;
    }

    @Override
    public String toString() {
        // The label in the output is FunctionRange, not the class name.
        return "FunctionRange{"
                + "from=" + Arrays.toString(this.from)
                + ", to=" + Arrays.toString(this.to)
                + '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByteArray(from);
        dest.writeByteArray(to);
    }
}
