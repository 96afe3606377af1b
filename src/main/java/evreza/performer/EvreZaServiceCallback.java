/*
 * Binder interface through which the service reports a finished task with its session id, task id,
 * status, and request and response bundles.
 */
package evreza.performer;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface EvreZaServiceCallback extends IInterface {
    void onTaskCompleted(int sessionId, int taskId, int status, Bundle request, Bundle response) throws RemoteException;
}
