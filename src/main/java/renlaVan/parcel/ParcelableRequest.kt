/*
 * Carries a request of six nullable fields across a Parcel. writeToParcel and CREATOR must handle
 * the fields in the same order (name, account, iconUri, token, extra, code), because a Parcel is
 * read back in the order it was written.
 */
package renlaVan.parcel

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.hihonor.cccapi.f_2

class ParcelableRequest : Parcelable {
    var name: String? = null
    var account: f_2? = null
    var iconUri: Uri? = null
    var token: String? = null
    var extra: String? = null
    var code: String? = null

    /**
     * Zero reports that no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeParcelable(account, flags)
        dest.writeParcelable(iconUri, flags)
        dest.writeString(token)
        dest.writeString(extra)
        dest.writeString(code)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableRequest> = object : Parcelable.Creator<ParcelableRequest> {
            override fun createFromParcel(source: Parcel): ParcelableRequest {
                return ParcelableRequest().apply {
                    name = source.readString()
                    // The nested Parcelables are read with the class loader of their own class so
                    // that their types can be resolved.
                    account = source.readParcelable(f_2::class.java.classLoader)
                    iconUri = source.readParcelable(Uri::class.java.classLoader)
                    token = source.readString()
                    extra = source.readString()
                    code = source.readString()
                }
            }

            override fun newArray(size: Int): Array<ParcelableRequest?> = arrayOfNulls(size)
        }
    }
}
