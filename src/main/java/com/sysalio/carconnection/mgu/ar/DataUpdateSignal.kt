/*
 * Names data update signals and the Java type of each value.
 */
package com.sysalio.carconnection.mgu.ar

import java.lang.reflect.Type

enum class DataUpdateSignal(val type: Type = String::class.java) {
    VIN(String::class.java);

    fun getName(): String = name
}
