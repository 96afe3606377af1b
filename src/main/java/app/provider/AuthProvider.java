package app.provider;

import android.content.Context;

import app.login.LoginCallback;

import service.ServiceManager;

/**
 * Runs one authorisation and reports it to the callback.
 */
public interface AuthProvider extends ServiceManager {

    void start(Context context, LoginCallback callback);
}
