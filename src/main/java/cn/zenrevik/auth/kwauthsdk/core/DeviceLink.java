package cn.zenrevik.auth.kwauthsdk.core;

import android.content.Context;
import android.content.Intent;

import app.login.LoginCallback;

import cn.zenrevik.auth.kwauthsdk.locator.ManagerLocator;

/**
 * Entry point of the Kuwo auth SDK: holds the caller's app id and hands authorisation to the auth
 * manager and the Kuwo app's answers to the login manager.
 */
public final class DeviceLink {

    private static final DeviceLink instance = new DeviceLink();

    private String appId;

    public static DeviceLink getInstance() {
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Whether an app on the phone handles the Kuwo player's auth login.
     */
    public boolean isAppInstalled(Context context) {
        Intent intent = new Intent("cn.zenrevik.player.action.AUTH_LOGIN");
        return context != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public void authorize(Context context, LoginCallback callback) {
        ManagerLocator.kwAuthManager().start(context, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ManagerLocator.kwLoginManager().onActivityResult(requestCode, resultCode, data);
    }

    public void respond(int code, String message) {
        ManagerLocator.kwLoginManager().fail(code, message);
    }

    public void release() {
        ManagerLocator.kwLoginManager().cancel();
    }
}
