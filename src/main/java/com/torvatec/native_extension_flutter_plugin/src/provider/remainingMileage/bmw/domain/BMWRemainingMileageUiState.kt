/*
 * Models the three states of the remaining-mileage widget (loading, failed with a message, or
 * showing vehicle values), and each state carries the widget configuration. Error and Success
 * replace the generated equality so that their byte-array fields count: equals matches arrays by
 * identity, while hashCode hashes array contents. States that hold the same array objects
 * therefore compare equal and hash alike.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain

sealed class BMWRemainingMileageUiState {
    /**
     * Declared abstract so that every subtype must supply it, and the configuration can be read
     * from any state without checking which subtype it is.
     */
    abstract val configState: BMWRemainingMileageWidgetConfigState

    data class Loading(
        override val configState: BMWRemainingMileageWidgetConfigState,
    ): BMWRemainingMileageUiState()

    data class Error(
        val message: String,
        val getErrorWidgetGradientBackground: ByteArray,
        override val configState: BMWRemainingMileageWidgetConfigState,
    ): BMWRemainingMileageUiState() {
        // Byte arrays are compared by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (message != other.message) return false
            // This is an identity check, so two Error states built with separate arrays of
            // identical bytes are unequal, even though their hash codes match.
            if (getErrorWidgetGradientBackground != other.getErrorWidgetGradientBackground) return false
            if (configState != other.configState) return false

            return true
        }

        override fun hashCode(): Int {
            var result = message.hashCode()
            // Each field folds in with the usual multiplier of 31, and the array adds its content
            // hash rather than an identity hash.
            result = 31 * result + getErrorWidgetGradientBackground.contentHashCode()
            result = 31 * result + configState.hashCode()
            return result
        }
    }

    data class Success(
        val fuelIcon: ByteArray?,
        val electricIcon: ByteArray?,
        val modelName: String?,
        val remainingMileage: String?,
        val distanceUnit: String?,
        val remainingDistanceFuel: String?,
        val remainingElectricPercent: String?,
        val currentDate: String?,
        val currentTime: String?,
        override val configState: BMWRemainingMileageWidgetConfigState,
    ): BMWRemainingMileageUiState() {
        // Byte arrays are compared by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            // Both icons null counts as a match, and exactly one null is a mismatch. Otherwise
            // both must reference the very same array object.
            if (fuelIcon != null) {
                if (other.fuelIcon == null) return false
                if (fuelIcon != other.fuelIcon) return false
            } else if (other.fuelIcon != null) return false
            if (electricIcon != null) {
                if (other.electricIcon == null) return false
                if (electricIcon != other.electricIcon) return false
            } else if (other.electricIcon != null) return false
            // String equality here also treats two nulls as equal.
            if (modelName != other.modelName) return false
            if (remainingMileage != other.remainingMileage) return false
            if (distanceUnit != other.distanceUnit) return false
            if (remainingDistanceFuel != other.remainingDistanceFuel) return false
            if (remainingElectricPercent != other.remainingElectricPercent) return false
            if (currentDate != other.currentDate) return false
            if (currentTime != other.currentTime) return false
            if (configState != other.configState) return false

            return true
        }

        override fun hashCode(): Int {
            // Null fields add 0, so a Success whose optional fields are all null hashes to exactly
            // configState.hashCode().
            var result = fuelIcon?.contentHashCode() ?: 0
            result = 31 * result + (electricIcon?.contentHashCode() ?: 0)
            result = 31 * result + (modelName?.hashCode() ?: 0)
            result = 31 * result + (remainingMileage?.hashCode() ?: 0)
            result = 31 * result + (distanceUnit?.hashCode() ?: 0)
            result = 31 * result + (remainingDistanceFuel?.hashCode() ?: 0)
            result = 31 * result + (remainingElectricPercent?.hashCode() ?: 0)
            result = 31 * result + (currentDate?.hashCode() ?: 0)
            result = 31 * result + (currentTime?.hashCode() ?: 0)
            result = 31 * result + configState.hashCode()
            return result
        }

    }
}
