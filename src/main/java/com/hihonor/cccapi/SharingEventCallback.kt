/*
 * Defines a one-method Binder callback interface and its receiving-side Stub, which turns incoming
 * transactions back into onSharingStart calls on the implementing object.
 */
package com.hihonor.cccapi

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

interface SharingEventCallback: IInterface {
    fun onSharingStart(status: String)

    companion object{
        private const val DESCRIPTOR = "com.hihonor.cccapi.ISharingEventCallback"
        private const val TRANSACTION_onSharingStart = (IBinder.FIRST_CALL_TRANSACTION + 0)
    }
    abstract class Stub: Binder(), SharingEventCallback {
        init {
            attachInterface(this, DESCRIPTOR)
        }
        /**
         * Answers the descriptor query itself. For the first call code it checks the interface
         * token and then dispatches, and it leaves all other codes to Binder. The !! makes
         * onSharingStart throw if the string read is null, and nothing is written to reply.
         */
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                IBinder.INTERFACE_TRANSACTION -> {
                    reply!!.writeString(DESCRIPTOR)
                    return true
                }
                TRANSACTION_onSharingStart -> {
                    data.enforceInterface(DESCRIPTOR)
                    onSharingStart(data.readString()!!)
                    return true
                }
                else -> {
                    return super.onTransact(code, data, reply, flags)
                }
            }
        }

        override fun asBinder(): IBinder {
            return this
        }
    }
}
