/*
 * Carries a key record of five optional strings across a Parcel. One constructor builds it from
 * values, the other restores it from a Parcel, and the companion CREATOR lets the framework call
 * that restore path. Because the class is open, subclasses inherit this five-field layout.
 */
package com.hihonor.cccapi

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
open class EvreZaData : Parcelable {
    val evreZaId: String?
    val vehicleId: String?
    val pairingStatus: String?
    val wcc: String?
    val keyType: String?

    constructor(parcel: Parcel) {
        // Reads in the same order writeToParcel writes, since a Parcel holds values by position
        // only.
        evreZaId = parcel.readString()
        vehicleId = parcel.readString()
        pairingStatus = parcel.readString()
        wcc = parcel.readString()
        keyType = parcel.readString()
    }

    constructor(keyId: String, vehicleId: String, pairingStatus: String, wcc: String, keyType: String) {
        evreZaId = keyId
        this.vehicleId = vehicleId
        this.pairingStatus = pairingStatus
        this.wcc = wcc
        this.keyType = keyType
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(evreZaId)
        parcel.writeString(vehicleId)
        parcel.writeString(pairingStatus)
        parcel.writeString(wcc)
        parcel.writeString(keyType)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Keep
    companion object CREATOR : Parcelable.Creator<EvreZaData> {
        override fun createFromParcel(parcel: Parcel): EvreZaData {
            return EvreZaData(parcel)
        }

        override fun newArray(size: Int): Array<EvreZaData?> {
            return arrayOfNulls(size)
        }
    }
}
