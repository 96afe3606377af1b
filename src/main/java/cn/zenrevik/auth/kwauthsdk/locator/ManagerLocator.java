/*
 * Static lookups that return the single manager instance held by each ManagerType constant, cast
 * to the type the caller expects. All three accessors go through resolve.
 */
package cn.zenrevik.auth.kwauthsdk.locator;

import app.http.api.HttpTaskManager;
import app.login.KwLoginManager;
import app.provider.AuthProvider;
import service.ServiceManager;

public abstract class ManagerLocator {

    public static ServiceManager resolve(ManagerType managerType){
        return managerType.getManager();
    }

    public static HttpTaskManager httpTaskManager(){
        return (HttpTaskManager) resolve(ManagerType.HttpTaskManager);
    }

    public static AuthProvider kwAuthManager(){
        return (AuthProvider) resolve(ManagerType.KwAuthManager);
    }

    public static KwLoginManager kwLoginManager(){
        return (KwLoginManager) resolve(ManagerType.KwLoginManager);
    }


}
