/*
 * Carries a source, a label and a start and end time across a Binder boundary as a Parcelable.
 * Every field is nullable, so an empty instance can be created first and then filled in field by
 * field when it is unparceled.
 */
package com.hihonor.cccapi

import android.os.Parcel
import android.os.Parcelable
import renlaVan.model.ParcelableBlob
import java.time.LocalDateTime

class SharingEvent: Parcelable {
    var source: ParcelableBlob? = null
    var label: String? = null
    var startTime: LocalDateTime? = null
    var endTime: LocalDateTime? = null

    companion object CREATOR: Parcelable.Creator <SharingEvent> {
        override fun createFromParcel(parcel: Parcel): SharingEvent {
            val sharingEvent = SharingEvent()
            // Fields are read in the same order writeToParcel writes them: source, label, start,
            // end. Reordering either side would shift every later field.
            sharingEvent.source = parcel.readParcelable(ParcelableBlob::class.java.classLoader)
            sharingEvent.label = parcel.readString()
            sharingEvent.startTime = parcel.readSerializable() as LocalDateTime?
            sharingEvent.endTime = parcel.readSerializable() as LocalDateTime?
            return sharingEvent;
        }

        override fun newArray(size: Int): Array<SharingEvent?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(source, flags);
        dest.writeString(label);
        dest.writeSerializable(startTime);
        dest.writeSerializable(endTime);
    }
}
