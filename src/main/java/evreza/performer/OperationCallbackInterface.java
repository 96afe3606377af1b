/*
 * Binder interface for one operation result: session, request, code, and the request and result
 * Bundles.
 */
package evreza.performer;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface OperationCallbackInterface extends IInterface {
    public void onOperationResult(int sessionId, int requestId, int resultCode, Bundle requestData, Bundle resultData) throws RemoteException;
}
