/*
 * Pairs a CDS property name with the raw string value received for it.
 */
package com.torvatec.alexaincar.flutterplugin.a4a

data class CdsDataEvent(val propertyName:String, val value:String)
