/*
 * Receives event callbacks from the service. An implementation of the abstract stub is handed over
 * through registerEventCallback, and each incoming transaction code from 1 to 4 is decoded and
 * passed to one of four handler methods.
 */
package com.hihonor.cccapi

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

interface EvreZaEventCallback2 : IInterface {
    fun onStatusChanged(status: String)
    fun onCallbackEvent()
    fun onUserAuthPolicyChanged(userAuthPolicy: String)
    fun onVehicleNotification(vehicleNotification: ByteArray)

    abstract class EvreZaEventCallbackStub : Binder(), EvreZaEventCallback2 {
        init {
            // Attaching the descriptor lets queryLocalInterface return this same object when the
            // caller is in this process.
            attachInterface(this, "com.hihonor.cccapi.IEvreZaEventCallback")
        }

        override fun asBinder(): IBinder {
            return this
        }

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // A descriptor query is answered with the interface name and needs no token check.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply?.writeString("com.hihonor.cccapi.IEvreZaEventCallback")
                return true
            }
            when (code) {
                1 -> {
                    data.enforceInterface("com.hihonor.cccapi.IEvreZaEventCallback")
                    // Each handler checks the token first. If the sender wrote a null string, !!
                    // throws NullPointerException. Nothing is written to reply.
                    this.onStatusChanged(data.readString()!!)
                    return true
                }
                2 -> {
                    data.enforceInterface("com.hihonor.cccapi.IEvreZaEventCallback")
                    this.onCallbackEvent()
                    return true
                }
                3 -> {
                    data.enforceInterface("com.hihonor.cccapi.IEvreZaEventCallback")
                    this.onUserAuthPolicyChanged(data.readString()!!)
                    return true
                }
                4 -> {
                    data.enforceInterface("com.hihonor.cccapi.IEvreZaEventCallback")
                    this.onVehicleNotification(data.createByteArray()!!)
                    return true
                }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags)
        }
    }
}
