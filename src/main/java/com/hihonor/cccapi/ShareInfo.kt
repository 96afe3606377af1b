/*
 * Carries a device, a name and a start and end time across Android Parcel boundaries.
 * writeToParcel writes the four fields in a fixed order, and the nested creator, exposed as
 * CREATOR, reads them back in that same order into a fresh instance.
 */
package com.hihonor.cccapi

import android.os.Parcel
import android.os.Parcelable
import renlaVan.parcel.RawBytesParcel
import java.time.LocalDateTime

class ShareInfo : Parcelable {
    var device: RawBytesParcel? = null
    var name: String? = null
    var startTime: LocalDateTime? = null
    var endTime: LocalDateTime? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel fields carry no names, so this write order must match createFromParcel exactly;
     * swapping two writes would misassign or break the read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(device, flags)
        dest.writeString(name)
        dest.writeSerializable(startTime)
        dest.writeSerializable(endTime)
    }

    class ShareInfoCreator : Parcelable.Creator<ShareInfo> {
        override fun createFromParcel(parcel: Parcel): ShareInfo {
            val shareInfo = ShareInfo()
            shareInfo.device = parcel.readParcelable<RawBytesParcel>(RawBytesParcel::class.java.classLoader)
            shareInfo.name = parcel.readString()
            // Times go through Java serialization and are cast back, so a null written here reads
            // back as null.
            shareInfo.startTime = parcel.readSerializable() as LocalDateTime?
            shareInfo.endTime = parcel.readSerializable() as LocalDateTime?
            return shareInfo
        }

        override fun newArray(size: Int): Array<ShareInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareInfo> = ShareInfoCreator()
    }
}
