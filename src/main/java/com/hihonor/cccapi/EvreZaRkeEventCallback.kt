/*
 * Receives remote events from the service through a Binder stub registered with
 * registerRkeCallback. Each of the four transaction codes carries the id string first, followed by
 * further fields. The stub reads those fields in order but passes only the id to the matching
 * handler.
 */
package com.hihonor.cccapi

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

interface EvreZaRkeEventCallback : IInterface {
    fun onRkeEvent1(evreZaId: String)
    fun onRkeEvent2(evreZaId: String)
    fun onRkeEvent3(evreZaId: String)
    fun onRkeEvent4(evreZaId: String)


    /**
     * The attached descriptor must equal the token the sender writes, or enforceInterface rejects
     * each incoming call.
     */
    abstract class EvreZaRkeEventCallbackStub : Binder(), EvreZaRkeEventCallback {
        init {
            attachInterface(this, "com.hihonor.cccapi.IEvreZaRkeEventCallback")
        }

        override fun asBinder(): IBinder {
            return this
        }

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // A descriptor query is answered with the interface name and needs no token check.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply?.writeString("com.hihonor.cccapi.IEvreZaRkeEventCallback")
                return true
            }
            when (code) {
                1 -> {
                    data.enforceInterface("com.hihonor.cccapi.IEvreZaRkeEventCallback")
                    // Code 1 layout: string id, then three ints.
                    val digitalkeyid = data.readString()
                    data.readInt()
                    data.readInt()
                    data.readInt()
                    // !! throws NullPointerException when the id is null, after the other fields
                    // have already been read.
                    this.onRkeEvent1(digitalkeyid!!)
                    return true
                }
                2 -> {
                    data.enforceInterface("com.hihonor.cccapi.IEvreZaRkeEventCallback")
                    // Codes 2 and 3 share one layout: string id, two ints, then a byte array.
                    val digitalkeyid = data.readString()
                    data.readInt()
                    data.readInt()
                    data.createByteArray()
                    this.onRkeEvent2(digitalkeyid!!)
                    return true
                }
                3 -> {
                    data.enforceInterface("com.hihonor.cccapi.IEvreZaRkeEventCallback")
                    val digitalkeyid = data.readString()
                    data.readInt()
                    data.readInt()
                    data.createByteArray()
                    this.onRkeEvent3(digitalkeyid!!)
                    return true
                }
                4 -> {
                    data.enforceInterface("com.hihonor.cccapi.IEvreZaRkeEventCallback")
                    // Code 4 layout: string id and one int.
                    val digitalkeyid = data.readString()
                    data.readInt()
                    this.onRkeEvent4(digitalkeyid!!)
                    return true
                }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags)
        }
    }
}
