/*
 * Activity that runs an auth handshake chosen by the KEY_EXTRA_ACTION extra, from onCreate and
 * again from onNewIntent. Each action either reports a coded result through DeviceLink.respond and
 * finishes, starts the player's AUTH_LOGIN activity for a result, or hands off to
 * WebLoginController. authPending marks a started external activity: it routes onActivityResult to
 * DeviceLink, releases DeviceLink on destroy, and arms a 3000 ms timeout on resume that onPause
 * cancels.
 */
package cn.zenrevik.auth.kwauthsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.login.WebLoginController;

import cn.zenrevik.auth.kwauthsdk.core.DeviceLink;
import cn.zenrevik.auth.kwauthsdk.utils.ActivityLifecycleDispatcher;
import cn.zenrevik.auth.kwauthsdk.utils.BrandManager;
import cn.zenrevik.auth.kwauthsdk.utils.KwLogger;
import cn.zenrevik.auth.kwauthsdk.utils.PackageUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.json.JSONObject;

public class KwAuthActivity extends Activity {

    /**
     * Holds the resume timeout; cleared on pause and destroy so a stale runnable cannot finish the
     * activity later.
     */
    public final Handler handler = new Handler();
    /**
     * Set only after startActivityForResult succeeds and cleared when the web login path is taken;
     * it gates every DeviceLink call in the lifecycle methods.
     */
    public boolean authPending = false;
    public WebLoginController loginController;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before the intent is handled and paired with onDestroyHook in onDestroy.
        ActivityLifecycleDispatcher.register(this);
        this.loginController = new WebLoginController();
        this.loginController.setActivity(this);
        handleAction(getIntent());
    }

    @Override
    public void onDestroy() {
        ActivityLifecycleDispatcher.onDestroyHook(this);
        if (loginController != null) loginController.onDestroy();
        // Drops any pending timeout so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Same release the timeout runnable performs, for a launch still marked pending at
        // destroy.
        if (authPending) {
            DeviceLink.getInstance().release();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Reuses handleAction so a new intent can start another action on the same instance.
        handleAction(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is consumed whenever a controller exists, which is always true after onCreate.
        if (keyCode == KeyEvent.KEYCODE_BACK && loginController != null) {
            loginController.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (authPending) {
            // The result goes to DeviceLink whatever the request code, then the activity finishes;
            // without a pending launch it is ignored.
            DeviceLink.getInstance().onActivityResult(requestCode, resultCode, data);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loginController != null) loginController.onPause();
        // Cancels the runnable armed in onResume, so the timeout fires only if the activity stays
        // resumed for the full 3000 ms.
        if (authPending) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loginController != null) loginController.onResume();
        // Give up on the pending auth if the activity stays in front too long
        if (authPending) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceLink.getInstance().release();
                    finish();
                }
            }, 3000);
        }
    }

    public final void handleAction(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        // A missing extra reads as -1 and finishes; 0 handles auth data, 1 an auth request, 2 a
        // login intent, and any other value returns leaving the activity open.
        int actionType = intent.getIntExtra("KEY_EXTRA_ACTION", -1);
        switch (actionType) {
            case -1:
                finish();
                return;
            case 0:
                handleAuthData(intent);
                return;
            case 1:
                handleAuthRequest(intent);
                return;
            case 2:
                handleLoginIntent(intent);
                return;
            default:
                return;
        }
    }

    public final void handleAuthData(Intent intent) {
        if (intent == null) {
            // Code 1 is reported for a missing intent or empty data, here and in the other
            // handlers.
            finishWithResult(1, "");
            return;
        }
        String extraData = intent.getStringExtra("KEY_EXTRA_DATA");
        if (TextUtils.isEmpty(extraData)) {
            finishWithResult(1, "");
            return;
        }
        String appUid = "";
        String callbackUrl = "";
        // When parsing returns null, appUid and callbackUrl keep their empty initial values.
        JSONObject root = BrandManager.parse(extraData);
        if (root != null) {
            appUid = root.optString("appUid");
            callbackUrl = root.optString("callbackUrl");
        }
        String uid = DeviceLink.getInstance().getAppId();
        // The external auth app is tried first; only when it is absent or fails to start does the
        // web login run with the parsed values.
        if (!launchAuthLogin()) {
            notifyCallback(uid, appUid, callbackUrl);
        }
    }

    public final void handleAuthRequest(Intent intent) {
        if (intent == null) {
            finishWithResult(1, "");
            return;
        }
        String extraData = intent.getStringExtra("KEY_EXTRA_DATA");
        if (TextUtils.isEmpty(extraData)) {
            finishWithResult(1, "");
            return;
        }
        Context ctx = getApplicationContext();
        // Unlike handleAuthData, a missing auth app is reported as code 8 rather than falling back
        // to web login.
        if (PackageUtils.isPackageInstalled(ctx, "")) {
            launchAuthLoginWithAppName();
        } else {
            KwLogger.debug("KwAuthSDK", "");
            finishWithResult(8, "");
        }
    }

    public final void handleLoginIntent(Intent intent) {
        if (intent == null) {
            finishWithResult(1, "");
            return;
        }
        String uid = DeviceLink.getInstance().getAppId();
        // Same fallback as handleAuthData, but the web login receives only the app id.
        if (!launchAuthLogin()) {
            notifySuccess(uid);
        }
    }

    public final boolean launchAuthLogin() {
        Context ctx = getApplicationContext();
        // Returns false without launching when the app is missing, leaving the caller to take the
        // web path.
        if (!PackageUtils.isPackageInstalled(ctx, "")) return false;

        Intent intent = new Intent("cn.zenrevik.player.action.AUTH_LOGIN");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("");
        ComponentName component = new ComponentName("", "cn.zenrevik.player.activities.AuthActivity");
        intent.setComponent(component);
        intent.putExtra("KW_KEY_EXTRA_REQUEST_CODE", 1001);

        try {
            startActivityForResult(intent, 1001);
            // Set only after a successful start, so an exception leaves authPending false and the
            // method returns false.
            authPending = true;
            return true;
        } catch (Exception e) {
            KwLogger.debug("KwAuthActivity", "" + e.getMessage());
        }
        return false;
    }

    public final void launchAuthLoginWithAppName() {
        Intent intent = new Intent("cn.zenrevik.player.action.AUTH_LOGIN");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("");
        ComponentName component = new ComponentName("", "cn.zenrevik.player.activities.AuthActivity");
        intent.setComponent(component);
        // Request code 1002 marks this launch, which also sends this app's label as
        // KW_KEY_EXTRA_APP_NAME.
        intent.putExtra("KW_KEY_EXTRA_REQUEST_CODE", 1002);
        intent.putExtra("KW_KEY_EXTRA_APP_NAME", getApplicationInfo().loadLabel(getPackageManager()).toString());
        try {
            startActivityForResult(intent, 1002);
            authPending = true;
        } catch (Exception e) {
            KwLogger.debug("KwAuthActivity", "");
            // A failed start reports code 9 with the exception message and finishes; authPending
            // stays false.
            finishWithResult(9, "" + e.getMessage());
        }
    }

    public final void finishWithResult(int code, String message) {
        // DeviceLink receives the code and message before the activity finishes.
        DeviceLink.getInstance().respond(code, message);
        finish();
    }

    public final void notifySuccess(String uid) {
        // Clearing authPending before the web login keeps onResume from arming the timeout and
        // onDestroy from releasing DeviceLink.
        authPending = false;
        if (loginController != null) loginController.startLoginWithUrl(uid);
    }

    public final void notifyCallback(String uid, String appUid, String callbackUrl) {
        authPending = false;
        if (loginController != null) loginController.startLogin(uid, appUid, callbackUrl);
    }
}
