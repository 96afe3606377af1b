/*
 * Declares a Binder client for a remote service: the interface lists the calls, and the nested
 * proxy turns each call into one blocking transaction on the IBinder it holds. Every proxy method
 * runs the same sequence: obtain a request and a reply Parcel, write the interface token, write
 * the arguments in a fixed order, transact with that method's numeric code, rethrow any exception
 * the service recorded, decode the result, and recycle both parcels in a finally block. The
 * numeric codes and the argument order are the wire contract with the service, so both must match
 * its dispatch exactly. Callbacks cross the boundary as strong binders taken from the callback
 * stub classes.
 */
package com.hihonor.cccapi

import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import renlaVan.model.ShareItem

/**
 * Each method maps to one transaction code in the proxy, and the codes do not follow declaration
 * order. Nullable object results are null when the service writes a zero marker. List and
 * byte-array results are null when the service writes a null list or array.
 */
interface CccEvreZaApi : IInterface {
    fun getVersion(): Int
    fun requestEvreZa(
        userId: String,
        accountName: String,
        authToken: String,
        port: String,
        options: MutableList<String>
    ): EvreZaData?
    fun getEvreZa(userId: String): EvreZaData?

    fun getEvreZaCount(): Int
    fun getEvreZaIds(): MutableList<String>?
    fun listDigitalKeys(): MutableList<String>?

    fun activateEvreZa(userId: String)
    fun disableEvreZa(userId: String)
    fun resetEvreZa(userId: String)

    fun fetchKeyInfo(userId: String): ShareItem?
    fun getKeyInfo(userId: String, shareItem: SharingEvent?): ShareItem?
    fun queryKeyInfoFromUri(uri: Uri?): ShareItem?

    fun cancelEvreZa(userId: String)
    fun deleteEvreZa(userId: String)
    fun setKeyValidity(userId: String, extra: Int, status: Int)
    fun setEvreZaAlias(userId: String, keyAlias: String)

    fun updateKeyLimit(userId: String, extra: Int, status: Int)
    fun updateKeyStatus(userId: String, extra: Int, status: Int)

    fun registerStateCallback(userId: String, sharingEventCallback: SharingEventCallback?)
    fun unregisterCallback(userId: String)

    fun registerEventCallback(userId: String, evreZaEventCallback: EvreZaEventCallback2?)
    fun readKeyBlob(userId: String): ByteArray?
    fun updatePermissions(userId: String, extra: IntArray?, ints: IntArray?, status: Boolean)
    fun sendKeyCommand(userId: String, extra: Int, status: Int, bytes: ByteArray?)
    fun registerRkeCallback(userId: String, evreZaEventCallback: EvreZaRkeEventCallback?)
    fun getAuthInfo(userId: String, token: ByteArray): ByteArrayBundle?

    abstract class CccEvreZaApiStub : Binder(), CccEvreZaApi {
        companion object {
            /**
             * Passed as the transact flags. Zero is a plain two-way call, so the caller blocks
             * until the service has written the reply. With FLAG_ONEWAY the call would return at
             * once with an empty reply.
             */
            const val DEFAULT_CODE = 0
        }

        // Keeps no state besides remote. Every call obtains its own pair of parcels, so calls do
        // not share buffers.
        class CccEvreZaApiProxy(@JvmField var remote: IBinder) : CccEvreZaApi {
            /**
             * Returning the wrapped binder lets this proxy be written into other parcels or
             * compared as the same remote object.
             */
            override fun asBinder(): IBinder {
                return remote
            }

            /**
             * Transaction 1 carries only the token. The reply holds one int after the exception
             * header.
             */
            override fun getVersion(): Int {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    // The token goes first because the service checks it with enforceInterface
                    // before reading any argument. A different descriptor makes the service reject
                    // the call.
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    if (!remote.transact(1, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    // readException must come before the result. If the service wrote an exception
                    // header, it is rethrown here and the int is never read.
                    reply.readException()
                    reply.readInt()
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 2 sends four strings and a string list and gets back an optional
             * EvreZaData.
             */
            override fun requestEvreZa(
                userId: String,
                accountName: String,
                authToken: String,
                port: String,
                options: MutableList<String>
            ): EvreZaData? {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    // The order userId, accountName, authToken, port, options is the order the
                    // service reads them in. Swapping two values of the same type would not fail,
                    // but it would hand each one to the wrong parameter.
                    data.writeString(userId)
                    data.writeString(accountName)
                    data.writeString(authToken)
                    data.writeString(port)
                    // writeStringList writes the element count and then each string in list order.
                    data.writeStringList(options)
                    if (!remote.transact(2, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                    // A non-zero marker means a EvreZaData follows in the reply. Zero means
                    // the service returned null.
                    if (reply.readInt() != 0) {
                        // createFromParcel reads the object's fields from the current reply
                        // position, right after the marker.
                        EvreZaData.CREATOR.createFromParcel(reply)
                    } else {
                        null
                    }
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 3 sends the userId and decodes the reply with the same zero or non-zero
             * marker as requestEvreZa.
             */
            override fun getEvreZa(userId: String): EvreZaData? {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    if (!remote.transact(3, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                    if (reply.readInt() != 0) {
                        EvreZaData.CREATOR.createFromParcel(reply)
                    } else {
                        null
                    }
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            override fun getEvreZaCount(): Int {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    // The count uses code 5, although it is declared after getEvreZa (3) and
                    // before listDigitalKeys (4).
                    if (!remote.transact(5, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                    // The count is a single int read straight after the exception header.
                    reply.readInt()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 10 returns a string list. createStringArrayList gives null when the
             * service wrote a null list (length -1) and a new ArrayList otherwise, so an empty
             * list and null stay distinct.
             */
            override fun getEvreZaIds(): MutableList<String>? {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    if (!remote.transact(10, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                    reply.createStringArrayList()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 4 decodes its reply exactly like getEvreZaIds but is a separate call on
             * the service.
             */
            override fun listDigitalKeys(): MutableList<String>? {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    if (!remote.transact(4, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                    reply.createStringArrayList()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 6 has no result, but the call still waits for the reply and runs
             * readException. A failure inside the service therefore surfaces here as an exception.
             */
            override fun activateEvreZa(userId: String) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    if (!remote.transact(6, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 14 has the same layout as activateEvreZa: the token, then the userId.
             */
            override fun disableEvreZa(userId: String) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    if (!remote.transact(14, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 26 is the highest code in this interface, with the userId as its only
             * argument.
             */
            override fun resetEvreZa(userId: String) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    if (!remote.transact(26, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 9 sends the userId and returns an optional ShareItem behind the usual
             * marker int.
             */
            override fun fetchKeyInfo(userId: String): ShareItem? {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    if (!remote.transact(9, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                    if (reply.readInt() != 0) {
                        ShareItem.CREATOR.createFromParcel(reply)
                    } else {
                        null
                    }
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 7 sends the userId and an optional SharingEvent, and returns an optional
             * ShareItem.
             */
            override fun getKeyInfo(userId: String, shareItem: SharingEvent?): ShareItem? {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    // Arguments use the same marker rule as results: 1 followed by the object's
                    // fields, or a lone 0 for null. This lets the service tell the two cases
                    // apart.
                    if (shareItem != null) {
                        data.writeInt(1)
                        shareItem.writeToParcel(data, 0)
                    } else {
                        data.writeInt(0)
                    }
                    if (!remote.transact(7, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                    if (reply.readInt() != 0) {
                        ShareItem.CREATOR.createFromParcel(reply)
                    } else {
                        null
                    }
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 11 sends no userId. The only argument is the marker-wrapped Uri.
             */
            override fun queryKeyInfoFromUri(uri: Uri?): ShareItem? {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    if (uri != null) {
                        data.writeInt(1)
                        // Uri.writeToParcel writes the Uri in the format that Uri's own CREATOR
                        // reads back on the receiving side.
                        uri.writeToParcel(data, 0)
                    } else {
                        data.writeInt(0)
                    }
                    if (!remote.transact(11, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                    if (reply.readInt() != 0) {
                        ShareItem.CREATOR.createFromParcel(reply)
                    } else {
                        null
                    }
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 12 sends only the userId.
             */
            override fun cancelEvreZa(userId: String) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    if (!remote.transact(12, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 8 sends only the userId. The reply carries nothing beyond the exception
             * header.
             */
            override fun deleteEvreZa(userId: String) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    if (!remote.transact(8, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 20 writes userId, extra and status. updateKeyStatus (22) and
             * updateKeyLimit (23) use the identical layout, so the code is the only thing that
             * tells the three apart on the wire.
             */
            override fun setKeyValidity(userId: String, extra: Int, status: Int) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    data.writeInt(extra)
                    data.writeInt(status)
                    if (!remote.transact(20, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 18 writes the userId and then keyAlias, both as strings.
             */
            override fun setEvreZaAlias(userId: String, keyAlias: String) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    data.writeString(keyAlias)
                    if (!remote.transact(18, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 23 writes extra and then status after the userId.
             */
            override fun updateKeyLimit(userId: String, extra: Int, status: Int) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    data.writeInt(extra)
                    data.writeInt(status)
                    if (!remote.transact(23, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 22 is laid out like setKeyValidity.
             */
            override fun updateKeyStatus(userId: String, extra: Int, status: Int) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    data.writeInt(extra)
                    data.writeInt(status)
                    if (!remote.transact(22, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 15 passes the callback as a binder object so the service can call back
             * into this process.
             */
            override fun registerStateCallback(
                userId: String,
                sharingEventCallback: SharingEventCallback?
            ) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    // The cast allows null, which writes a null binder. Any callback that is not a
                    // SharingEventCallback.Stub throws ClassCastException before the transaction
                    // is sent.
                    data.writeStrongBinder(sharingEventCallback as SharingEventCallback.Stub?)
                    if (!remote.transact(15, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 16 sends only the userId. No callback object goes with it.
             */
            override fun unregisterCallback(userId: String) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    data.writeString(userId)
                    if (!remote.transact(16, data, reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * Transaction 13 registers an event callback for the userId.
             */
            override fun registerEventCallback(
                userId: String,
                listener: EvreZaEventCallback2?
            ) {
                val _data = Parcel.obtain()
                val _reply = Parcel.obtain()
                try {
                    _data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    _data.writeString(userId)
                    // The cast has the same rule here: null is allowed, and any other callback
                    // must extend EvreZaEventCallbackStub.
                    _data.writeStrongBinder(
                        listener as EvreZaEventCallback2.EvreZaEventCallbackStub?
                    )
                    if (!remote.transact(13, _data, _reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    _reply.readException()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }

            /**
             * Transaction 17. The return inside try still lets the finally block recycle both
             * parcels, and createByteArray gives null when the service wrote a null array.
             */
            override fun readKeyBlob(userId: String): ByteArray? {
                val _data: Parcel = Parcel.obtain()
                val _reply: Parcel = Parcel.obtain()
                try {
                    _data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    _data.writeString(userId)
                    if (!remote.transact(17, _data, _reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    _reply.readException()
                    return _reply.createByteArray()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }

            /**
             * Transaction 24 writes the userId, two int arrays and a flag.
             */
            override fun updatePermissions(
                userId: String,
                newIntArray: IntArray?,
                oldIntArray: IntArray?,
                status: Boolean
            ) {
                val _data: Parcel = Parcel.obtain()
                val _reply: Parcel = Parcel.obtain()
                try {
                    _data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    _data.writeString(userId)
                    // writeIntArray writes a length of -1 for a null array, so null survives the
                    // trip. Otherwise it writes the length followed by each element.
                    _data.writeIntArray(newIntArray)
                    _data.writeIntArray(oldIntArray)
                    // The Boolean is sent as an int: true becomes 1 and false becomes 0.
                    _data.writeInt(if (status) 1 else 0)
                    if (!remote.transact(24, _data, _reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    _reply.readException()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }

            /**
             * Transaction 21 writes userId, extra, status and then the byte array. The array may
             * be null, in which case it is sent as length -1.
             */
            override fun sendKeyCommand(
                userId: String,
                extra: Int,
                status: Int,
                bytes: ByteArray?
            ) {
                val _data: Parcel = Parcel.obtain()
                val _reply: Parcel = Parcel.obtain()
                try {
                    _data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    _data.writeString(userId)
                    _data.writeInt(extra)
                    _data.writeInt(status)
                    _data.writeByteArray(bytes)
                    if (!remote.transact(21, _data, _reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    _reply.readException()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }

            /**
             * Transaction 25 registers a callback whose stub is defined in EvreZaRkeEventCallback.
             */
            override fun registerRkeCallback(
                userId: String,
                listener: EvreZaRkeEventCallback?
            ) {
                val _data: Parcel = Parcel.obtain()
                val _reply: Parcel = Parcel.obtain()
                try {
                    _data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    _data.writeString(userId)
                    // Only EvreZaRkeEventCallbackStub instances or null can be passed. Any
                    // other implementation fails at this cast.
                    _data.writeStrongBinder(
                        listener as EvreZaRkeEventCallback.EvreZaRkeEventCallbackStub?
                    )
                    if (!remote.transact(25, _data, _reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    _reply.readException()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }

            /**
             * Transaction 19 sends the userId and the token bytes. The reply holds a marker int
             * and, when it is non-zero, three byte arrays in order.
             */
            override fun getAuthInfo(userId: String, token: ByteArray): ByteArrayBundle? {
                val _data: Parcel = Parcel.obtain()
                val _reply: Parcel = Parcel.obtain()
                return try {
                    _data.writeInterfaceToken("com.hihonor.cccapi.ICccEvreZaApi")
                    _data.writeString(userId)
                    // writeByteArray writes the length and then the bytes. The token cannot be
                    // null here because of its declared type.
                    _data.writeByteArray(token)
                    if (!remote.transact(19, _data, _reply, DEFAULT_CODE)) {
                        DEFAULT_CODE
                    }
                    _reply.readException()
                    if (_reply.readInt() != 0) {
                        // The arrays are read in the order they were written. If any one is null,
                        // !! throws NullPointerException after the transaction has already
                        // completed, and the finally block still recycles the parcels.
                        val firstBytes = _reply.createByteArray()!!
                        val secondBytes = _reply.createByteArray()!!
                        val thirdBytes = _reply.createByteArray()!!
                        ByteArrayBundle(firstBytes, secondBytes, thirdBytes)
                    } else {
                        null
                    }
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }
        }
    }
}
