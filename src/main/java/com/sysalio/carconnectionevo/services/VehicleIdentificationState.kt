/*
 * Models the lifecycle of a vehicle identification as a closed set of states, each exposing an
 * optional VehicleIdentification through the shared property. The two singleton states always
 * carry null. The four value states carry whatever identification they are built with, possibly
 * null, and compare by content, so two instances of the same state holding equal identifications
 * are equal.
 */
package com.sysalio.carconnectionevo.services

import model.VehicleIdentification

sealed class VehicleIdentificationState(open val vehicleIdentification: VehicleIdentification?) {

    /**
     * True for both Disabling and Disabled, so a state still being disabled already counts as
     * disabled; the other four states give false.
     */
    fun isDisabled() = this is Disabling || this is Disabled

    /**
     * Singleton with no identification; as an object it is equal only to itself.
     */
    object Unavailable : VehicleIdentificationState(null)

    object Unknown : VehicleIdentificationState(null)
    class Disabling(override val vehicleIdentification: VehicleIdentification?) :
        VehicleIdentificationState(vehicleIdentification) {

        /**
         * Equal only to another Disabling with an equal identification, so Disabling(x) never
         * equals Disabled(x); two null identifications compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Disabling) return false

            return vehicleIdentification == other.vehicleIdentification
        }

        override fun hashCode(): Int {
            return vehicleIdentification?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Disabling(vehicleIdentification=$vehicleIdentification)"
        }
    }

    class Disabled(override val vehicleIdentification: VehicleIdentification?) :
        VehicleIdentificationState(vehicleIdentification) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Disabled) return false

            return vehicleIdentification == other.vehicleIdentification
        }

        override fun hashCode(): Int {
            return vehicleIdentification?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Disabled(vehicleIdentification=$vehicleIdentification)"
        }
    }

    class Enabling(override val vehicleIdentification: VehicleIdentification?) :
        VehicleIdentificationState(vehicleIdentification) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Enabling) return false

            return vehicleIdentification == other.vehicleIdentification
        }

        override fun hashCode(): Int {
            return vehicleIdentification?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Enabling(vehicleIdentification=$vehicleIdentification)"
        }
    }

    class Enabled(override val vehicleIdentification: VehicleIdentification?) :
        VehicleIdentificationState(vehicleIdentification) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Enabled) return false

            return vehicleIdentification == other.vehicleIdentification
        }

        override fun hashCode(): Int {
            // Only the identification feeds the hash, so Enabled(x) and Disabled(x) share a hash
            // code but stay distinct through equals; a null identification hashes to 0.
            return vehicleIdentification?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Enabled(vehicleIdentification=$vehicleIdentification)"
        }
    }
}
