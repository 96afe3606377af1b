package cn.zenrevik.auth.kwauthsdk.locator;

import app.auth.AuthClient;
import http.HttpTaskManagerImpl;
import login.KwLoginManagerImpl;
import service.ServiceManager;

/**
 * All three managers are built together when this enum is first initialised, even if only one of
 * them is ever resolved.
 */
enum ManagerType {
    KwAuthManager(new AuthClient()),
    HttpTaskManager(new HttpTaskManagerImpl()),
    KwLoginManager(new KwLoginManagerImpl());

    private ServiceManager manager;

    ManagerType(ServiceManager manager) {
        this.manager = manager;
    }

    public ServiceManager getManager() {
        return manager;
    }
}
