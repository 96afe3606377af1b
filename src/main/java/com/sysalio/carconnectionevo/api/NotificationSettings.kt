/*
 * Carries a notification channel, the title and text for each connection state, and a small icon
 * resource as a Parcelable, so it can be passed in Intents or across processes. writeToParcel and
 * SettingsCreator must keep the same field order.
 */
package com.sysalio.carconnectionevo.api

import android.os.Parcel
import android.os.Parcelable

data class NotificationSettings(
    val channelId: String,
    val channelName: String,
    val disconnectedTitle: String,
    val disconnectedContent: String,
    val btConnectedTitle: String,
    val btConnectedContent: String,
    val bleConnectedTitle: String,
    val bleConnectedContent: String,
    val wifiConnectedTitle: String,
    val wifiConnectedContent: String,
    val fullyConnectedTitle: String,
    val fullyConnectedContent: String,
    val notificationSmallIconRes: Int,
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the twelve strings in declaration order, then the icon Int. Reading is positional, so
     * any reordered or added field must change createFromParcel too.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(channelId)
        out.writeString(channelName)
        out.writeString(disconnectedTitle)
        out.writeString(disconnectedContent)
        out.writeString(btConnectedTitle)
        out.writeString(btConnectedContent)
        out.writeString(bleConnectedTitle)
        out.writeString(bleConnectedContent)
        out.writeString(wifiConnectedTitle)
        out.writeString(wifiConnectedContent)
        out.writeString(fullyConnectedTitle)
        out.writeString(fullyConnectedContent)
        out.writeInt(notificationSmallIconRes)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism looks
         * up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationSettings> = SettingsCreator()
    }

    class SettingsCreator : Parcelable.Creator<NotificationSettings> {
        /**
         * Reads values in exactly the order writeToParcel wrote them. The !! throws if a null
         * string is read, for example from a parcel written in a different layout.
         */
        override fun createFromParcel(parcel: Parcel) = NotificationSettings(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
        )

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<NotificationSettings?> {
            return arrayOfNulls(size)
        }
    }
}
