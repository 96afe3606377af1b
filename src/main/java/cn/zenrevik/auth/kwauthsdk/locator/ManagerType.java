/*
 * Enum in which each constant builds one manager object when the enum class is initialized, so
 * every lookup of a constant returns that same shared instance.
 */
package cn.zenrevik.auth.kwauthsdk.locator;

import app.auth.AuthClient;
import app.http.HttpTaskManager;
import app.login.KwLoginManager;
import service.ServiceManager;

enum ManagerType {
    KwAuthManager(new AuthClient()),
    HttpTaskManager(new HttpTaskManager()),
    KwLoginManager(new KwLoginManager());

    private ServiceManager manager;

    ManagerType(ServiceManager manager) {
        this.manager = manager;
    }

    public ServiceManager getManager() {
        return manager;
    }
}
