/*
 * Parcelable share entry with a label, an optional target component, a content Uri and three text
 * fields. writeToParcel and CREATOR must keep the same field order (label, target, uri, text,
 * subject, extra), because the parcel holds values only, with no field names.
 */
package renlaVan.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.content.ComponentName

class ShareItem : Parcelable {
    var label: String? = null
    var target: ComponentName? = null
    var uri: Uri? = null
    var text: String? = null
    var subject: String? = null
    var extra: String? = null

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareItem> {
            override fun createFromParcel(source: Parcel): ShareItem {
                val res = ShareItem()
                res.label = source.readString()
                // Nested parcelables are read with their own class's loader; a null written by
                // writeParcelable is read back as null.
                res.target = source.readParcelable(ComponentName::class.java.getClassLoader())
                res.uri = source.readParcelable(Uri::class.java.getClassLoader())
                res.text = source.readString()
                res.subject = source.readString()
                res.extra = source.readString()
                return res
            }

            override fun newArray(size: Int): Array<ShareItem?> {
                // Returns an array of the requested size with every slot null.
                return Array(size) { null }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        // The write flags are passed through to the nested ComponentName and Uri.
        dest.writeParcelable(target, flags)
        dest.writeParcelable(uri, flags)
        dest.writeString(text)
        dest.writeString(subject)
        dest.writeString(extra)
    }
}
