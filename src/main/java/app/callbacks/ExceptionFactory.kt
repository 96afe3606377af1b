/*
 * Turns a stored simple class name back into an exception object and builds log tags from a fixed
 * prefix. exceptionFromName matches the name exactly and case-sensitively against a fixed list, so
 * a fully qualified name falls through to the default. Every branch calls the no-argument
 * constructor, so only the type comes back: the message, cause and stack trace of the first
 * exception are lost. logTag joins a fixed prefix, a version string and the receiver's runtime
 * class name, and works on any object.
 */
package app.callbacks

import com.hihonor.cccapi.exception.AccessControlException
import com.hihonor.cccapi.exception.BleOffException
import com.hihonor.cccapi.exception.ExistingVehicleException
import com.hihonor.cccapi.exception.FrameworkUnavailableException
import com.hihonor.cccapi.exception.IllegalFriendlyNameException
import com.hihonor.cccapi.exception.InvalidParameterException
import com.hihonor.cccapi.exception.NfcOffException
import com.hihonor.cccapi.exception.NoScreenLockException
import com.hihonor.cccapi.exception.NoSpakeVersionMatchException
import com.hihonor.cccapi.exception.NotFoundException
import com.hihonor.cccapi.exception.NumberOfKeysLimitExceededException
import com.hihonor.cccapi.exception.OwnerPairingAlreadyInProgressException
import com.hihonor.cccapi.exception.OwnerPairingTimeOutException
import com.hihonor.cccapi.exception.OwnerPairingTrackKeyNonRetryableError
import com.hihonor.cccapi.exception.PairingPreconditionsNotFulfilledException
import com.hihonor.cccapi.exception.PasswordErrorRetryCounterLimitExceededException
import com.hihonor.cccapi.exception.SecureNfcSetException
import com.hihonor.cccapi.exception.ServerUnreachableException
import com.hihonor.cccapi.exception.UnspecifiedErrorException
import com.hihonor.cccapi.exception.UnsupportedFrameworkOperationException
import com.hihonor.cccapi.exception.UwbOffException
import com.hihonor.cccapi.exception.VehicleCompatibilityErrorException
import com.hihonor.cccapi.exception.WrongPasswordException

import renlaVan.exception.GenerateAPDUException

// Recreates an exception from its simple class name; unknown or null names give UnspecifiedErrorException.
internal fun exceptionFromName(simpleName: String?): Exception {
    // The string must be exactly the simple name. For example,
    // "com.hihonor.cccapi.exception.NfcOffException" or "nfcOffException" does not match and gives
    // UnspecifiedErrorException.
    return when (simpleName) {
        "UnspecifiedErrorException" -> {
            UnspecifiedErrorException()
        }
        "InvalidParameterException" -> {
            InvalidParameterException()
        }
        "AccessControlException" -> {
            AccessControlException()
        }
        "UnsupportedFrameworkOperationException" -> {
            UnsupportedFrameworkOperationException()
        }
        "FrameworkUnavailableException" -> {
            FrameworkUnavailableException()
        }
        "IllegalFriendlyNameException" -> {
            IllegalFriendlyNameException()
        }
        "ExistingVehicleException" -> {
            ExistingVehicleException()
        }
        "SecureNfcSetException" -> {
            SecureNfcSetException()
        }
        "NoScreenLockException" -> {
            NoScreenLockException()
        }
        "VehicleCompatibilityErrorException" -> {
            VehicleCompatibilityErrorException()
        }
        "NumberOfKeysLimitExceededException" -> {
            NumberOfKeysLimitExceededException()
        }
        "NoSpakeVersionMatchException" -> {
            NoSpakeVersionMatchException()
        }
        "PasswordErrorRetryCounterLimitExceededException" -> {
            PasswordErrorRetryCounterLimitExceededException()
        }
        "PairingPreconditionsNotFulfilledException" -> {
            PairingPreconditionsNotFulfilledException()
        }
        "NotFoundException" -> {
            NotFoundException()
        }
        "ServerUnreachableException" -> {
            ServerUnreachableException()
        }
        "GenerateAPDUException" -> {
            // This is the only branch whose type comes from renlaVan.exception rather than
            // com.hihonor.cccapi.exception, so supporting a new name needs both a branch and an
            // import.
            GenerateAPDUException()
        }
        "BleOffException" -> {
            BleOffException()
        }
        "NfcOffException" -> {
            NfcOffException()
        }
        "UwbOffException" -> {
            UwbOffException()
        }
        "WrongPasswordException" -> {
            WrongPasswordException()
        }
        "OwnerPairingAlreadyInProgressException" -> {
            OwnerPairingAlreadyInProgressException()
        }
        "OwnerPairingTimeOutException" -> {
            OwnerPairingTimeOutException()
        }
        "OwnerPairingTrackKeyNonRetryableError" -> {
            OwnerPairingTrackKeyNonRetryableError()
        }
        else -> {
            UnspecifiedErrorException()
        }
    }
}

internal fun Any.logTag(): String {
    return "CCCApi_" + "1.0.0.304" + "_" + this.javaClass.simpleName
}
