/*
 * Writes two ints and then a nullable byte array into a Parcel, in that order.
 */
package renlaVan.parcel

import android.os.Parcel
import android.os.Parcelable

class RawBytesParcel : Parcelable {
    var firstValue: Int = 0
    var secondValue: Int = 0
    var bytes: ByteArray? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(firstValue)
        dest.writeInt(secondValue)
        dest.writeByteArray(bytes)
    }
}
