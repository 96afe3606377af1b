/*
 * Returns a new HeadUnitIdHasher on each call; the shared INSTANCE is this provider, never a
 * hasher.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.util.HeadUnitIdHasher

internal class HeadUnitIdHasherProvider : () -> HeadUnitIdHasher {
    override fun invoke(): HeadUnitIdHasher = HeadUnitIdHasher()

    companion object {
        @JvmField
        val INSTANCE = HeadUnitIdHasherProvider()
    }
}
