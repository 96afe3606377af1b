package app.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.auth.AuthManager;

import cn.zenrevik.auth.kwauthsdk.R;
import cn.zenrevik.auth.kwauthsdk.locator.ManagerLocator;
import cn.zenrevik.auth.kwauthsdk.utils.AuthUrls;
import cn.zenrevik.auth.kwauthsdk.utils.KwLogger;
import cn.zenrevik.auth.kwauthsdk.utils.StatusBarHelper;
import cn.zenrevik.auth.kwauthsdk.widgets.KwTitleBar;

import com.dynatrace.android.callback.Callback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.ref.WeakReference;

public class WebLoginController {
	public WebView webView;
	public KwTitleBar titleBar;
	public ProgressBar progressBar;

	/**
	 * Set by loadPage; later loads are ignored.
	 */
	public boolean loaded = false;
	/**
	 * Set by the start methods and cleared by deliverSecret or close.
	 */
	public boolean loginInProgress = false;
	/**
	 * Tracks whether webView.onResume was called since the last onPause.
	 */
	public boolean pageResumed = false;

	/**
	 * A weak reference, so the controller does not keep the activity alive; get() can return null
	 * once the activity is gone.
	 */
	public WeakReference activityRef;

	/**
	 * The finally block runs the exit and tracking hooks even if close throws.
	 */
	public final View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Callback.onClick_ENTER(v);
			try {
				close();
			} finally {
				Callback.onClick_EXIT();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		}
	};

	public final WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Resumes the WebView when a page finishes while the controller is marked paused.
			resumeIfPaused();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			KwLogger.debug("WebLoginController", "onReceivedError, url = " + failingUrl + ", code = " + errorCode
					+ ", desc = " + description);
			// A failed load of the close URL, whose custom scheme cannot load, still closes the
			// screen.
			handleCloseUrl(failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// SSL errors abort the load instead of proceeding.
			handler.cancel();
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			KwLogger.debug("WebLoginController", "onRequest = " + url);
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			KwLogger.debug("WebLoginController", "onWebViewLoadUrl: " + url);
			if (!TextUtils.isEmpty(url)) {
				// Returning true consumes the close navigation, so the WebView does not try to
				// load the custom scheme.
				if (handleCloseUrl(url)) {
					return true;
				}

				// 绑定成功或登录成功后，链接中带有登录加密串
				if (url.contains("bindSignSuccess") || url.contains("bindSuccess")) {
					// The token is delivered, yet the navigation continues through the default
					// handling.
					deliverSecret(url);
				}
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	public final WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {

			String url = view.getUrl();
			// Success pages show an empty title instead of the page title.
			if (!TextUtils.isEmpty(url) && (url.contains("bindSuccess") || url.contains("bindSignSuccess"))) {
				titleBar.setTitleText("");
			} else {
				titleBar.setTitleText(title);
			}

		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			KwLogger.debug("WebLoginController", "onJsConfirm====>url:" + url + ",message:" + message);
			// Returning false leaves these dialogs to the WebView's default handling; alerts also
			// show the message as a toast.
			return false;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			KwLogger.debug("WebLoginController", "onJsPrompt====>url:" + url + ",message:" + message);
			return false;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			KwLogger.debug("WebLoginController", "onJsAlert====>url:" + url + ",message:" + message);
			showToast(message);
			return false;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			KwLogger.debug("WebLoginController", "onProgressChanged, progress = " + newProgress);
			// The bar is hidden at 100 and shown for every other value.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
		}

		@Override
		public void onCloseWindow(WebView window) {
			KwLogger.debug("WebLoginController", "onCloseWindow");
			close();
		}
	};

	public final View findViewById(int id) {
		Activity activity = (Activity) activityRef.get();
		return activity != null ? activity.findViewById(id) : null;
	}

	public final void close() {
		// A pending login is cancelled on the shared manager. After deliverSecret this flag is
		// false, so a close after success sends no cancel.
		if (loginInProgress) {
			getAuthManager().cancel();
		}

		Activity activity = (Activity) activityRef.get();
		if (activity != null) {
			activity.finish();
		}
		loginInProgress = false;
	}

	public final Activity getActivity() {
		return activityRef != null ? (Activity) activityRef.get() : null;
	}

	public void setActivity(Activity activity) {
		activityRef = new WeakReference(activity);
	}

	public void startLogin(String url, String cid, String callbackUrl) {
		// callbackUrl is appended unencoded as one more query parameter; a null or empty one is
		// left out.
		url = AuthUrls.buildAuthUrlWithCid(url, cid);
		if (!TextUtils.isEmpty(callbackUrl)) {
			url += "&callbackUrl=" + callbackUrl;
		}
		loadPage(url);
		// Set even when loadPage returned early because a page was already loaded or the activity
		// is gone.
		loginInProgress = true;
	}

	public void startLoginWithUrl(String url) {
		String directUrl = AuthUrls.buildAuthUrl(url);
		loadPage(directUrl);
		loginInProgress = true;
	}

	/**
	 * 处理关闭(关闭动作)请求
	 */
	public final boolean handleCloseUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if ("kuwo".equalsIgnoreCase(uri.getScheme()) && "close".equalsIgnoreCase(uri.getHost())) {
				close();
				return true;
			}
		}
		return false;
	}

	public final void loadPage(String url) {
		if (loaded) {
			return;
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		StatusBarHelper.setStatusBarIcons(activity, true);
		// The layout must contain title_bar, load_progress and web_view, or the lookups below
		// return null.
		activity.setContentView(R.layout.kw_activity_main);
		titleBar = (KwTitleBar) findViewById(R.id.title_bar);
		titleBar.setBackClickListener(backClickListener);
		progressBar = (ProgressBar) findViewById(R.id.load_progress);
		webView = (WebView) findViewById(R.id.web_view);
		// The clients are installed before the first load so they see its navigations.
		configureWebView();
		JSHookAop.loadUrl(webView, url);
		webView.loadUrl(url);
		KwLogger.debug("WebLoginController", "loadUrl:" + url);
		loaded = true;
	}

	public final void showToast(String msg) {
		Context ctx = getActivity();
		if (ctx != null) {
			// The application context is used for the toast.
			Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public final void configureWebView() {
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// 启用 DOM storage
		webSettings.setDomStorageEnabled(true);
		// 优先从缓存加载，没有缓存时再请求网络
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// 页面按屏幕宽度显示
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 支持本地fileAccess
		webSettings.setAllowFileAccess(true);
	}

	public final AuthManager getAuthManager() {
		return ManagerLocator.kwLoginManager();
	}

	public final void deliverSecret(String url) {
		loginInProgress = false;
		// The token is everything after the first '=' in the URL. For example,
		// host/bindSuccess?sign=abc gives abc, and ?sign=abc&x=1 gives abc&x=1.
		int index = url.indexOf("=");
		if (index == -1) {
			getAuthManager().fail(3, "获取加密串失败");
			return;
		}
		url = url.substring(index + 1);

		if (TextUtils.isEmpty(url)) {
			getAuthManager().fail(3, "获取加密串失败");
			return;
		}

		UserInfo userInfo = new UserInfo();
		userInfo.setLoginType(2);// 登录加密串
		userInfo.setToken(url);
		getAuthManager().completeLogin(userInfo);
	}

	public void onBackPressed() {
		// 处理返回上一个链接
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			close();
		}
	}

	public void onDestroy() {
		// The WebView is torn down before the activity's views are removed and the reference
		// cleared.
		destroyWebView();
		detachActivity();
	}

	public void onPause() {
		if (webView != null) {
			webView.onPause();
			pageResumed = false;
		}
	}

	public void onResume() {
		if (webView != null) {
			webView.onResume();
			pageResumed = true;
		}
	}

	public final void detachActivity() {
		Activity activity = getActivity();
		// The reference is cleared only when the activity and its window still exist.
		if (activity != null && activity.getWindow() != null) {
			View view = activity.getWindow().getDecorView();
			if (view instanceof ViewGroup) {
				((ViewGroup) view).removeAllViews();
			}
			if (activityRef != null) {
				activityRef.clear();
				activityRef = null;
			}
		}
	}

	public final void destroyWebView() {
		if (webView != null) {
			try {
				// Any error here is swallowed, so the WebView is still destroyed.
				webView.setLayerType(View.LAYER_TYPE_NONE, null);
			} catch (Throwable e) {
			}
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	public final void resumeIfPaused() {
		if (!pageResumed) {
			webView.onResume();
			pageResumed = true;
		}
	}
}
