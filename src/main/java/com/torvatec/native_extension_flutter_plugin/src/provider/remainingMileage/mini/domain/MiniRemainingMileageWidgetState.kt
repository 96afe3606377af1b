/*
 * Models the states of a mini remaining-mileage widget: loading, error with a message and an error
 * background, or success with vehicle figures and icons. Because the class is sealed, a when over
 * the state can cover every case without an else branch. Each state holds the same kind of config,
 * so the deeplink, background and analytics callback are available whatever is shown.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain

sealed class MiniRemainingMileageWidgetState {

    /**
     * Every subclass must supply this, so code can read the config from any state without checking
     * which state it has.
     */
    abstract val configState: MiniRemainingMileageWidgetConfigState

    /**
     * Carries its own gradient background bytes in addition to the background held in the config.
     */
    class Error(
        val message: String,
        val getErrorWidgetGradientBackground: ByteArray,
        override val configState: MiniRemainingMileageWidgetConfigState
    ) : MiniRemainingMileageWidgetState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            return message == other.message
                    && getErrorWidgetGradientBackground == other.getErrorWidgetGradientBackground
                    && configState == other.configState

        }

        /**
         * Builds the hash with the usual multiply-by-31 chain. For example, if the message hashes
         * to m, the next step gives 31 * m plus the content hash of the gradient bytes.
         */
        override fun hashCode(): Int {
            var result = message.hashCode()
            result = 31 * result + getErrorWidgetGradientBackground.contentHashCode()
            result = 31 * result + configState.hashCode()
            return result
        }

        override fun toString(): String {
            return "Error(message=$message, getErrorWidgetGradientBackground=${getErrorWidgetGradientBackground.contentToString()}, configState=$configState)"
        }

    }

    /**
     * Holds only the config, so two Loading states are equal exactly when their configs are equal.
     */
    class Loading(
        override val configState: MiniRemainingMileageWidgetConfigState
    ) : MiniRemainingMileageWidgetState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Loading) return false

            return configState == other.configState

        }

        override fun hashCode(): Int {
            return configState.hashCode()
        }

        override fun toString(): String {
            return "Loading(configState=$configState)"
        }
    }

    /**
     * Every display field is nullable. All values are kept as given strings and bytes, with no
     * parsing or checks here.
     */
    class Success(
        val fuelIcon: ByteArray?,
        val electricIcon: ByteArray?,
        val modelName: String?,
        val remainingMileage: String?,
        val distanceUnit: String?,
        val remainingDistanceFuel: String?,
        val remainingElectricPercent: String?,
        val currentDate: String?,
        val currentTime: String?,
        override val configState: MiniRemainingMileageWidgetConfigState
    ) : MiniRemainingMileageWidgetState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            return fuelIcon == other.fuelIcon
                    && electricIcon == other.electricIcon
                    && modelName == other.modelName
                    && remainingMileage == other.remainingMileage
                    && distanceUnit == other.distanceUnit
                    && remainingDistanceFuel == other.remainingDistanceFuel
                    && remainingElectricPercent == other.remainingElectricPercent
                    && currentDate == other.currentDate
                    && currentTime == other.currentTime
                    && configState == other.configState

        }

        override fun hashCode(): Int {
            // The hash is null-safe throughout. contentHashCode on a null array and hashCode on a
            // null string both give 0, so a Success whose optional fields are all null still
            // hashes without throwing.
            var result = fuelIcon.contentHashCode()
            result = 31 * result + electricIcon.contentHashCode()
            result = 31 * result + modelName.hashCode()
            result = 31 * result + remainingMileage.hashCode()
            result = 31 * result + distanceUnit.hashCode()
            result = 31 * result + remainingDistanceFuel.hashCode()
            result = 31 * result + remainingElectricPercent.hashCode()
            result = 31 * result + currentDate.hashCode()
            result = 31 * result + currentTime.hashCode()
            result = 31 * result + configState.hashCode()
            return result
        }

        override fun toString(): String {
            // contentToString prints a null icon as "null" and otherwise lists every byte, so
            // large icons make this string long.
            return "Success(fuelIcon=${fuelIcon.contentToString()}, electricIcon=${electricIcon.contentToString()}, modelName=$modelName, remainingMileage=$remainingMileage, distanceUnit=$distanceUnit, remainingDistanceFuel=$remainingDistanceFuel, remainingElectricPercent=$remainingElectricPercent, currentDate=$currentDate, currentTime=$currentTime, configState=$configState)"
        }


    }

}
