/*
 * Carries three optional byte arrays across a Parcel, written in a fixed order that the creator
 * reads back in the same order; a null array round-trips as null.
 */
package com.hihonor.cccapi

import android.os.Parcel
import android.os.Parcelable

class ByteArrayBundle(val firstBytes: ByteArray?, val secondBytes: ByteArray?, val thirdBytes: ByteArray?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(firstBytes)
        parcel.writeByteArray(secondBytes)
        parcel.writeByteArray(thirdBytes)
    }

    class ByteArrayBundleCreator : Parcelable.Creator<ByteArrayBundle> {
        /**
         * Reads must follow the write order in writeToParcel, or the arrays land in the wrong
         * fields.
         */
        override fun createFromParcel(parcel: Parcel): ByteArrayBundle {
            val first = parcel.createByteArray()
            val second = parcel.createByteArray()
            val third = parcel.createByteArray()
            return ByteArrayBundle(first,second,third)
        }

        override fun newArray(size: Int): Array<ByteArrayBundle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ByteArrayBundleCreator()
    }
}
