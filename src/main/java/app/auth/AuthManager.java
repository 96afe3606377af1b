package app.auth;

import android.content.Context;
import android.content.Intent;

import app.login.LoginListener;
import app.login.UserInfo;

import service.ServiceManager;

/**
 * The Kuwo login: started once, ended once by completeLogin, cancel or fail.
 */
public interface AuthManager extends ServiceManager {

    void startLogin(Context context, LoginListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void completeLogin(UserInfo info);

    void cancel();

    void fail(int errorCode, String errorMsg);
}
