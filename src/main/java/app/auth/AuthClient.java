/*
 * Runs two account flows on top of the login manager and turns their outcomes into listener
 * callbacks. start hands loginCallback to the login manager: a type 1 login leads to a GET token
 * request, a type 2 login carries its token straight through, and each outcome ends in one
 * notifyAuth method that reports to the LoginCallback given to start. bindCallback and
 * bindAccountCallback are public listeners for other callers. The first exchanges uid and sid for
 * an authorization code that is reported to loginListener. The second posts a bind request whose
 * outcome only clears bindInProgress. Four boolean flags guard the flows, and all four are cleared
 * whenever any activity resumes.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.HttpUtils;
import app.http.ResponseCallback;
import app.login.LoginCallback;
import app.login.LoginListener;
import app.login.UserInfo;
import app.provider.AuthProvider;

import cn.zenrevik.auth.kwauthsdk.core.DeviceLink;
import cn.zenrevik.auth.kwauthsdk.locator.ManagerLocator;
import cn.zenrevik.auth.kwauthsdk.utils.ActivityLifecycleDispatcher;
import cn.zenrevik.auth.kwauthsdk.utils.AuthUrls;
import cn.zenrevik.auth.kwauthsdk.utils.ThreadPool;

import java.util.HashMap;
import java.util.Map;

public final class AuthClient implements AuthProvider {

    /**
     * Sent as cid in the bind-account request made by requestAuthorize.
     */
    private String clientId;

    /**
     * Receives the outcome of the start flow. It is read again each time a posted notification
     * runs, not when the notification is posted.
     */
    private LoginCallback authListener;

    /**
     * Receives the outcome of the bindCallback token flow through the notifyBind methods.
     */
    private LoginCallback loginListener;

    /**
     * Sent as redirect_uri in the token request and as callbackUrl in the bind-account request.
     */
    private String redirectUri;


    private boolean bindInProgress = false;

    private boolean loginInProgress = false;

    private boolean requestInProgress = false;

    /**
     * Guards start against reentry. It is set by an accepted start and cleared by each notifyAuth
     * method and by any activity resume.
     */
    private boolean authStarted = false;

    public AuthClient() {
        // 通过监听生命周期, 在onActivityResumed时重置各流程状态
        ActivityLifecycleDispatcher.addListener(new ActivityLifecycleDispatcher.ActivityListener() {
            @Override
            public void onActivityResumed(Activity aty) {
                bindInProgress = false;
                requestInProgress = false;
                loginInProgress = false;
                authStarted = false;
            }
        });
    }

    @Override
    public void start(Context context, LoginCallback callback) {
        // A second start while a flow is running is dropped without a word, and its callback is
        // never stored or called. Because an activity resume also clears the flag, a resume in the
        // middle of a flow lets a new start through.
        if (authStarted) {
            return;
        }
        authStarted = true;
        // Replaces any earlier listener. Notifications that are already posted but have not yet
        // run go to this listener, because they read the field when they run.
        this.authListener = callback;

        ManagerLocator.kwLoginManager().startLogin(context, loginCallback);
    }


    /**
     * Maps a login result by its login type. Type 1 needs both uid and sid and goes to the token
     * request. Type 2 needs a token and succeeds with it directly. Anything else, null included,
     * fails with code 3.
     */
    public final LoginListener loginCallback = new LoginListener() {
        @Override
        public void onUserLogin(UserInfo userInfo) {
            if (userInfo != null) {
                if (1 == userInfo.getLoginType()
                        && !TextUtils.isEmpty(userInfo.getUid()) && !TextUtils.isEmpty(userInfo.getSid())) {
                    // The app id from DeviceLink fills the clientId parameter of requestLogin; the
                    // clientId field is not used here.
                    String appId = DeviceLink.getInstance().getAppId();
                    requestLogin(appId, userInfo.getUid(), userInfo.getSid());
                } else if (2 == userInfo.getLoginType() && !TextUtils.isEmpty(userInfo.getToken())) {
                    notifyAuthSuccess(userInfo.getToken());
                } else {
                    notifyAuthFailed(3, "登录失败");
                }
            } else {
                notifyAuthFailed(3, "登录失败");
            }
        }

        @Override
        public void onCancel() {
            notifyAuthCancelled();
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            notifyAuthFailed(errCode, errMsg);
        }
    };

    /**
     * Fetches a token with a GET to a URL built from the three values. Each response ends in
     * exactly one notifyAuth call: code 10 for a null response, a non-OK status or an unreadable
     * body, and the server's own code and msg when that code is not 200.
     */
    private void requestLogin(String clientId, String uid, String sid) {
        HttpRequest request = HttpRequest.builder()
                .get(AuthUrls.buildTokenUrl(clientId, uid, sid))
                .build();
        ManagerLocator.httpTaskManager().createTask(request).start(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response == null) {
                    notifyAuthFailed(10, "登录失败，请求返回结果错误");
                    return;
                }
                if (!response.isOk()) {
                    notifyAuthFailed(10, "登录失败，请求响应码：" + response.getCode() + "，错误信息: " +
                            response.getErrorMsg());
                    return;
                }

                // parseToken still returns a response when the body has a code but no data object,
                // so a code of 200 can pass a null token to notifyAuthSuccess.
                AuthResponse authResponse = AuthResponse.parseToken(response.getDataString());
                if (authResponse == null) {
                    notifyAuthFailed(10, "登录失败，请求返回结果错误");
                    return;
                }
                if (authResponse.getCode() == 200) {
                    notifyAuthSuccess(authResponse.getData());
                } else {
                    notifyAuthFailed(authResponse.getCode(), authResponse.getMsg());
                }
            }
        });
    }


    /**
     * Clears authStarted before posting, so the listener can call start again straight away. The
     * three notifyAuth methods differ only in which listener method the posted task calls.
     */
    private void notifyAuthSuccess(final String data) {
        authStarted = false;
        if (authListener != null) {
            ThreadPool.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    authListener.onSuccess(data);
                }
            });
        }
    }

    private void notifyAuthCancelled() {
        authStarted = false;
        if (authListener != null) {
            ThreadPool.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    authListener.onCancel();
                }
            });
        }
    }

    private void notifyAuthFailed(final int errCode, final String errMsg) {
        authStarted = false;
        if (authListener != null) {
            ThreadPool.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    authListener.onFailed(errCode, errMsg);
                }
            });
        }
    }







    private void finishBind(String bindAccount) {
        bindInProgress = false;
    }

    private void clearBindOnFailure(int errCode, String errMsg) {
        bindInProgress = false;
    }

    /**
     * Works like loginCallback but accepts only login type 1 with both uid and sid. A type 2 token
     * is treated as failure code 3. Results go to loginListener through the notifyBind methods.
     */
    public final LoginListener bindCallback = new LoginListener() {
        @Override
        public void onUserLogin(UserInfo userInfo) {
            if (userInfo != null) {
                if (1 == userInfo.getLoginType()
                        && !TextUtils.isEmpty(userInfo.getUid()) && !TextUtils.isEmpty(userInfo.getSid())) {
                    // The app id, not the clientId field, is sent as client_id in the token
                    // request.
                    String appId = DeviceLink.getInstance().getAppId();
                    requestToken(appId, userInfo.getUid(), userInfo.getSid());
                } else {
                    notifyBindFailed(3, "登录失败");
                }
            } else {
                notifyBindFailed(3, "登录失败");
            }
        }

        @Override
        public void onCancel() {
            notifyBindCancelled();
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            notifyBindFailed(errCode, errMsg);
        }
    };

    /**
     * Handles a login for account binding. Type 1 with uid and sid posts the bind request, and
     * type 2 with a token ends the bind at once. Every other outcome, cancel included, only clears
     * bindInProgress and calls no listener.
     */
    public final LoginListener bindAccountCallback = new LoginListener() {
        @Override
        public void onUserLogin(UserInfo userInfo) {
            if (userInfo != null) {
                if (1 == userInfo.getLoginType()
                        && !TextUtils.isEmpty(userInfo.getUid()) && !TextUtils.isEmpty(userInfo.getSid())) {
                    String appId = DeviceLink.getInstance().getAppId();
                    requestAuthorize(appId, clientId, userInfo.getUid(), userInfo.getSid(), redirectUri);
                } else if (2 == userInfo.getLoginType() && !TextUtils.isEmpty(userInfo.getToken())) {
                    finishBind(userInfo.getToken());
                } else {
                    clearBindOnFailure(3, "登录失败");
                }
            } else {
                clearBindOnFailure(3, "登录失败");
            }
        }

        @Override
        public void onCancel() {
            resetBindProgress();
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            clearBindOnFailure(errCode, errMsg);
        }
    };


    /**
     * Posts a form request to the authorize URL and reports to loginListener. Status 200 passes on
     * the authorizationCode value, any other status passes the server's status and msg, and
     * transport or parse problems fail with code 10.
     */
    private void requestToken(String clientId, String uid, String sid) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("client_id", clientId);
        reqParams.put("scope", "basic");
        reqParams.put("uid", uid);
        reqParams.put("sid", sid);
        reqParams.put("redirect_uri", redirectUri);

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

        // The default JSON headers are left off, so the form Content-Type above is kept.
        HttpRequest request = HttpRequest.builder().enabled(false).headers(headers)
                .post(AuthUrls.agreeAuthorizeUrl()).formBody(reqParams)
                .build();
        ManagerLocator.httpTaskManager().createTask(request).start(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response == null) {
                    notifyBindFailed(10, "登录失败，请求返回结果错误");
                    return;
                }
                if (!response.isOk()) {
                    notifyBindFailed(10, "登录失败，请求响应码：" + response.getCode() + "，错误信息: " +
                            response.getErrorMsg());
                    return;
                }

                // AuthResult.parse returns null only for an empty body or malformed JSON. A
                // missing status reads as 0 and so takes the failure branch.
                AuthResult authResult = AuthResult.parse(response.getDataString());
                if (authResult == null) {
                    notifyBindFailed(10, "登录失败，请求返回结果错误");
                    return;
                }
                if (authResult.getStatus() == 200) {
                    notifyBindSuccess(authResult.getAuthCode());
                } else {
                    notifyBindFailed(authResult.getStatus(), authResult.getMsg());
                }
            }
        });
    }

    /**
     * Posts the login identity as a JSON body to the bind-account URL. Failures use code 5, and a
     * server code of 200 passes the s field of the reply's data object to finishBind.
     */
    private void requestAuthorize(String appId, String cid, String uid, String sid,
                                  String callbackUrl) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("type", "1");
        reqParams.put("mode", "3");
        reqParams.put("appId", appId);
        reqParams.put("cid", cid);
        reqParams.put("uid", uid);
        reqParams.put("sid", sid);
        reqParams.put("callbackUrl", callbackUrl);

        HttpRequest request = HttpRequest.builder().post(AuthUrls.bindAccountUrl())
                .body(HttpUtils.toJsonString(reqParams)).build();
        ManagerLocator.httpTaskManager().createTask(request).start(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response == null) {
                    clearBindOnFailure(5, "绑定失败，网络请求返回结果错误");
                    return;
                }
                if (!response.isOk()) {
                    clearBindOnFailure(5, "绑定失败，网络请求响应码：" + response.getCode() + "，错误信息: " +
                            response.getErrorMsg());
                    return;
                }

                // As with parseToken, a reply with no data object still yields a response whose
                // data is null.
                AuthResponse authResponse = AuthResponse.parseData(response.getDataString());
                if (authResponse == null) {
                    clearBindOnFailure(5, "绑定失败，网络请求返回结果错误");
                    return;
                }
                if (authResponse.getCode() == 200) {
                    finishBind(authResponse.getData());
                } else {
                    clearBindOnFailure(authResponse.getCode(), authResponse.getMsg());
                }
            }
        });
    }



    private void resetBindProgress() {
        bindInProgress = false;
    }

    /**
     * The notifyBind methods clear requestInProgress, not authStarted, so they never affect start.
     * Each one posts a single call to loginListener and reads the field when that task runs.
     */
    private void notifyBindSuccess(final String keyCodes) {
        requestInProgress = false;
        if (loginListener != null) {
            ThreadPool.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onSuccess(keyCodes);
                }
            });
        }
    }

    private void notifyBindCancelled() {
        requestInProgress = false;
        if (loginListener != null) {
            ThreadPool.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onCancel();
                }
            });
        }
    }

    private void notifyBindFailed(final int errCode, final String errMsg) {
        requestInProgress = false;
        if (loginListener != null) {
            ThreadPool.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onFailed(errCode, errMsg);
                }
            });
        }
    }

}
