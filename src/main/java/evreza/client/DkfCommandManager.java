/*
 * Base for one-off commands on the digital-key service: invoke first asks DkfConnectionManager to
 * remove whatever connection is registered under the subclass's session key, then calls runCommand
 * with the bound service.
 */
package evreza.client;

import android.content.Context;
import android.os.RemoteException;

import com.miui.tsmclient.evreza.ccc.api.DkfConnectionManager;
import com.miui.tsmclient.digitalkey.ccc.api.ITsmEvreZaFramework;

/**
 * 获取Binder后用于Client主动调用远程业务执行的用户管理类
 */
public abstract class DkfCommandManager extends DkfContextManager {

    public DkfCommandManager(Context context) {
        super(context);
    }

    @Override
    public void invoke(ITsmEvreZaFramework evreZaService)
            throws RemoteException {
        // 先移除该key已登记的连接
        DkfConnectionManager.getInstance().removeServiceConnection(getSessionKey());
        runCommand(evreZaService);
    }

    public abstract String getSessionKey();

    /**
     * Runs on the thread that called DkfManager.run; a RemoteException thrown here is rewrapped by
     * runAction.
     */
    public abstract void runCommand(ITsmEvreZaFramework evreZaService)
            throws RemoteException;
}
