/*
 * Parcelable holder for two ints and an optional byte array, written in the order code, flags,
 * payload.
 */
package renlaVan.model

import android.os.Parcel
import android.os.Parcelable

class ParcelableBlob : Parcelable {
    var code: Int = 0
    var flags: Int = 0
    var payload: ByteArray? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        // this.flags is the field, not the write-flags parameter that shadows it.
        dest.writeInt(this.flags)
        dest.writeByteArray(this.payload)
    }
}
