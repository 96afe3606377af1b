/*
 * Translates an integer error code into a Throwable that DkfResultManager passes to
 * ResultCallback.onError; the code may come from the service or from the local connection layer.
 * fromErrorCode is one switch that builds a new exception on each call. Several codes share one
 * type, two codes keep their value inside the exception, and any code not listed becomes a
 * DKFException carrying the raw number.
 */
package evreza.client;

import android.os.RemoteException;

import com.miui.tsmclient.digitalkey.ccc.api.DKFException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.AccessControlException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.AccountException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.BleConnectionException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.BleOffException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.BleScanException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.DeviceNotInsideVehicleException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.ExistingVehicleException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.FrameworkUnavailableException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.IllegalFriendlyNameException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.InvalidParameterException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.NfcOffException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.NoDkAppletVersionMatchException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.NoOwnerPairingInProgressException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.NoScreenLockException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.NotFoundException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.NumberOfKeysLimitExceededException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.OwnerPairingAbortRequestedException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.OwnerPairingAlreadyInProgressException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.OwnerPairingTimeOutException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.OwnerPairingTrackKeyNonRetryableError;
import com.miui.tsmclient.digitalkey.ccc.api.exception.OwnerPairingUncancellableException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.PairingPreconditionsNotFulfilledException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.PasswordErrorRetryCounterLimitExceededException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.SecureNfcSetException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.ServerUnreachableException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.ServiceUnreachableException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.SlotIDLimitedException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.UnspecifiedErrorException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.UnspecifiedRetryableErrorException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.UnsupportedFrameworkOperationException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.UwbOffException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.UwbRangingException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.VehicleCompatibilityErrorException;
import com.miui.tsmclient.digitalkey.ccc.api.exception.WrongPasswordException;

/**
 * Abstract and holding only a static method, so it is used without an instance.
 */
public abstract class DkfErrors {

    /**
     * Returns the Throwable instead of throwing it, leaving delivery to the caller; every branch
     * builds a new object, so the result is never null.
     */
    public static Throwable fromErrorCode(int errorCode) {
        switch (errorCode) {
            // 9001 is what DkfServiceConnection.bind returns when bindService reports false, so a
            // failed bind reaches the client as ServiceUnreachableException, the same type as 3
            // and 20002.
            case 3:
            case 9001:
            case 20002:
                return new ServiceUnreachableException();
            // 4 is sent by DkfManager.run after a RemoteException and by
            // DkfServiceConnection.onServiceDisconnected, so both reach the client as a
            // RemoteException with no message or stack trace.
            case 4:
                return new RemoteException();
            case 14:
                return new AccountException();
            // 11 comes from bind when its wait on the latch is interrupted; a new
            // InterruptedException is built here, not the one that was caught.
            case 11:
                return new InterruptedException();
            // 20 and 20003 share AccessControlException, so a client cannot tell them apart by
            // type.
            case 20:
            case 20003:
                return new AccessControlException();
            case 20001:
                return new NotFoundException();
            case 20004:
                return new FrameworkUnavailableException();
            // Each code from 21006 to 21013 maps to exactly one type.
            case 21006:
                return new WrongPasswordException();
            case 21007:
                return new NoScreenLockException();
            case 21008:
                return new ServerUnreachableException();
            case 21009:
                return new NfcOffException();
            case 21010:
                return new BleOffException();
            case 21011:
                return new UwbOffException();
            case 21012:
                return new UnspecifiedErrorException();
            case 21013:
                return new SecureNfcSetException();
            // 21014 and 21017 both map to OwnerPairingTimeOutException, but each passes its own
            // code to the constructor, so the two cases stay distinguishable.
            case 21014:
                return new OwnerPairingTimeOutException(21014);
            case 22002:
                return new IllegalFriendlyNameException();
            case 22003:
                return new InvalidParameterException();
            case 22005:
                return new NoOwnerPairingInProgressException();
            case 22008:
                return new PairingPreconditionsNotFulfilledException();
            // Case labels are not in numeric order; a switch matches by value, so order has no
            // effect, and a repeated label would not compile.
            case 22004:
                return new NoDkAppletVersionMatchException();
            case 21004:
                return new OwnerPairingAbortRequestedException();
            case 21017:
                return new OwnerPairingTimeOutException(21017);
            case 22007:
                return new OwnerPairingUncancellableException();
            case 22001:
                return new ExistingVehicleException();
            case 21022:
                return new PasswordErrorRetryCounterLimitExceededException();
            case 21021:
                return new VehicleCompatibilityErrorException();
            case 21001:
                return new OwnerPairingAlreadyInProgressException();
            case 22006:
                return new OwnerPairingTrackKeyNonRetryableError();
            case 21018:
                return new NumberOfKeysLimitExceededException();
            case 21025:
                return new BleScanException();
            case 21026:
                return new DeviceNotInsideVehicleException();
            case 22030:
                return new BleConnectionException();
            case 22031:
                return new UwbRangingException();
            case 22036:
                return new SlotIDLimitedException();
            case 22009:
                return new UnspecifiedRetryableErrorException();
            case 22010:
                return new UnsupportedFrameworkOperationException();
            // Any unlisted code lands here; for example, -1 from DkfManager.run when no Context is
            // attached yields DKFException(-1).
            default:
                return new DKFException(errorCode);
        }
    }
}
