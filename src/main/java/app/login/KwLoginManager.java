/*
 * Runs one login attempt at a time. startLogin stores the listener and launches KwAuthActivity.
 * The outcome arrives through onActivityResult or the LoginListener methods and ends in
 * completeLogin, cancel or fail. These three share resultSent, so only the first outcome of an
 * attempt is posted to the listener on the main thread. Each outcome clears inProgress, which
 * otherwise makes later startLogin calls return without doing anything.
 */
package app.login;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.auth.AuthManager;

import cn.zenrevik.auth.kwauthsdk.KwAuthActivity;
import cn.zenrevik.auth.kwauthsdk.utils.ActivityLifecycleDispatcher;
import cn.zenrevik.auth.kwauthsdk.utils.KwLogger;
import cn.zenrevik.auth.kwauthsdk.utils.ThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

public final class KwLoginManager implements LoginListener, AuthManager {
	public LoginListener listener;
	/**
	 * True from startLogin until an outcome arrives or any activity resumes.
	 */
	public boolean inProgress = false;
	/**
	 * Reset by startLogin; once set, further outcomes of the same attempt are dropped.
	 */
	public boolean resultSent = false;

	public KwLoginManager() {
		// Any activity resuming clears inProgress, so startLogin can run again even when the auth
		// screen returned no outcome.
		ActivityLifecycleDispatcher.addListener(new ActivityLifecycleDispatcher.ActivityListener() {

			@Override
			public void onActivityResumed(Activity activity) {
				inProgress = false;
			}
		});
	}

	/**
	 * 处理登录结果回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes belong to other screens and are ignored.
		if (requestCode != 1001 && requestCode != 1002)
			return;

		// Result code 0 without data matches no branch, and no outcome is sent; nor is one for
		// result codes other than 0, 1 and 2.
		if (resultCode == 0 && data != null) { // 登录成功
			String resultJson = data.getStringExtra("KW_KEY_RESULT_DATA");
			KwLogger.debug("KwLoginManager", "登录成功");
			UserInfo info = parseUserInfo(resultJson);
			// Invalid JSON still yields a UserInfo with an empty uid, and that is reported as
			// failure 3.
			if (info == null || TextUtils.isEmpty(info.getUid())) {
				fail(3, "解析用户信息出现异常，登录失败");
				return;
			}
			completeLogin(info);
		} else if (resultCode == 2) { // 授权失败
			int errorCode = 3;
			String errorMsg = "登录失败";
			if (data == null) {
				fail(errorCode, errorMsg);
				return;
			}
			String retJson = data.getStringExtra("KW_KEY_RESULT_DATA");
			// Missing keys give code 0 and an empty message through optInt and optString.
			// Unparsable JSON keeps the defaults 3 and the default failure message.
			try {
				JSONObject jsonObject = new JSONObject(retJson);
				errorCode = jsonObject.optInt("code");
				errorMsg = jsonObject.optString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			fail(errorCode, errorMsg);

		} else if (resultCode == 1) { // 用户取消授权
			cancel();
		}
	}

	/**
	 * Returns null only for null or empty input. Otherwise it returns an object with loginType 1,
	 * filled up to the first JSON error. Because sid uses getString, a missing sid leaves uid,
	 * name and avatar set and sid null.
	 */
	public final UserInfo parseUserInfo(String userInfo) {
		if (TextUtils.isEmpty(userInfo))
			return null;
		UserInfo info = new UserInfo();

		try {
			JSONObject jsonObject = new JSONObject(userInfo);
			info.setLoginType(1);
			info.setUid(jsonObject.optString("uid"));
			info.setName(jsonObject.optString("name"));
			info.setAvatar(jsonObject.optString("avatar"));
			info.setSid(jsonObject.getString("sid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	public void completeLogin(final UserInfo info) {
		// Cleared even when an earlier outcome was already sent.
		inProgress = false;
		if (resultSent) {
			return;
		}
		resultSent = true;
		if (listener != null) {
			ThreadPool.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onUserLogin(info);
				}
			});

		}
	}

	@Override
	public void onUserLogin(UserInfo userInfo) {
		// The LoginListener methods forward to the same guarded paths, so this manager can itself
		// be passed as a listener.
		completeLogin(userInfo);
	}

	@Override
	public void onCancel() {
		cancel();
	}

	@Override
	public void cancel() {
		inProgress = false;
		if (resultSent) {
			return;
		}
		resultSent = true;
		if (listener != null) {
			ThreadPool.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onCancel();// 取消登录
				}
			});

		}
		// Reached only when cancel is the first outcome of the attempt; the other two outcomes do
		// not release the dispatcher.
		ActivityLifecycleDispatcher.release();
	}

	@Override
	public void onFailed(int errorCode, String errorMsg) {
		fail(errorCode, errorMsg);
	}

	/**
	 * 登录失败
	 */
	@Override
	public void fail(final int errorCode, final String errorMsg) {
		inProgress = false;
		if (resultSent) {
			return;
		}
		resultSent = true;
		if (listener != null) {
			ThreadPool.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onFailed(errorCode, errorMsg);
				}
			});
		}
	}

	@Override
	public void startLogin(Context context, LoginListener listener) {
		// A call made while an attempt is running is dropped, and the new listener hears nothing.
		if (inProgress) {
			// 上次登录还没完成
			return;
		}
		inProgress = true;
		this.listener = listener;
		resultSent = false;
		// Checked after the listener and flags are set, so the failure reaches the new listener.
		if (context == null) {
			fail(1, "参数错误：context == null");
			return;
		}
		Intent intent = new Intent(context, KwAuthActivity.class);
		// An application context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (context instanceof Application) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("KEY_EXTRA_ACTION", 2);
		startAuthActivity(context, intent);
	}

	/**
	 * Failure codes: 2 when the activity is not declared, 3 for null arguments or any other launch
	 * error.
	 */
	public final void startAuthActivity(Context context, Intent intent) {
		if (context == null || intent == null) {
			fail(3, "启动失败");
			return;
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			fail(2, "未找到KwAuthActivity,请检查" + "是否在清单文件中注册了该组件！");
		} catch (Exception e) {
			fail(3, "启动KwAuthActivity失败，错误信息：" + e.getMessage());
		}
	}
}
