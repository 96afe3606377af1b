package com.sysalio.connected.util.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sysalio.connected.car.util.Logger;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for getting an access token to access the REST api.
 */
public class TokenHelper {

    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String SHAREDPREFS_EXPIRES = "expires";
    private static final String SHAREDPREFS_BASE64_AUTHORIZATION = "base64";
    private static final String SHAREDPREFS_EMAIL = "email";
    private static final String SHAREDPREFS_NEXT_REFRESH = "next_refresh";
    /**
     * Name of the preferences file shared by every method in this class.
     */
    private static final String ONLINESEARCH = "Onlinesearch";
    private static final String SHAREDPREFS_EXPIRES_IN = "expires_in";
    /**
     * Turns expires_in seconds into milliseconds, e.g. 3600 s becomes 3,600,000 ms.
     */
    private static final int MS_TO_SECONDS = 1000;
    private static final String ACCESS_TOKEN = "access_token";

    /** The {@link Logger} instance. */
    protected static final Logger sLogger = Logger.getLogger(TokenHelper.class.getSimpleName());

    /**
     * Set only by setAndroidContext. It is held statically, and the refresh paths return early
     * while it is null.
     */
    private static Context mContext;

    /**
     * Holds only the latest download executor, so cancelDownload can reach that one only.
     */
    private static ExecutorService executor;

    /**
     * Downloads an access token using the given information.
     * <p>
     * This is an convenience method. The {@link ProfileLoginHandler} is set to
     * null!
     * 
     * @param context
     *            (should be an Activity).
     * @param data
     *            user data
     */
    public static void downloadAccessToken(Context context, TokenData data) {
        // With a null handler the token is still stored, but nobody is notified.
        downloadAccessToken(context, data, null);
    }

    /**
     * Downloads an access token using the given information.
     * 
     * @param context
     *            the android context in which the download has to be performed.
     * @param data
     *            user data
     * @param handler
     *            the {@link ProfileLoginHandler} for handling the response.
     */
    public static void downloadAccessToken(Context context, TokenData data,
        final ProfileLoginHandler handler) {
        final Context context2 = context;

        SharedPreferences sp = context.getSharedPreferences(ONLINESEARCH,
            Context.MODE_PRIVATE);

        // remember base64 String for token refresh later on
        SharedPreferences.Editor editor = sp.edit();
        // Written before the token check, so it is overwritten even when a token already exists.
        editor.putString(SHAREDPREFS_BASE64_AUTHORIZATION, data.getAuthorization());
        editor.commit();

        TokenDownloader downloader = new TokenDownloader();
        String token = sp.getString(ACCESS_TOKEN, null);
        // A request is made only when no token is stored. Otherwise the stored token is passed
        // to the handler as JSON.
        if (TextUtils.isEmpty(token)) {

            String url = data.getUrl();
            if (TextUtils.isEmpty(url)) {
                url = TokenConstants.getServerUrl() + "/nlp/oauth/token";
            }

            executor = null;

            // handler for http response
            ProfileLoginHandler loginHandler = new ProfileLoginHandler() {

                @Override
                public void onSuccess(final String json) {
                    // hasError rejects non-JSON bodies and any body with an "error" key; only
                    // otherwise is the token saved.
                    if (!hasError(json)) {
                        saveToken(context2, json, data.getUserEmail());
                        if (handler != null) {
                            handler.onSuccess(json);
                        }
                    } else {
                        sLogger.d("Login failed -->");

                        if (handler != null) {
                            handler.onLoginFailed();
                        }
                    }
                }

                @Override
                public void onAccountDisabled() {
                    if (handler != null) {
                        handler.onAccountDisabled();
                    }
                }

                @Override
                public void onLoginFailed() {
                    if (handler != null) {
                        handler.onLoginFailed();
                    }
                }

                @Override
                public void onNoConnection() {
                    if (handler != null) {
                        handler.onNoConnection();
                    }
                }

            };

            // vin is null here, so TokenDownloader sends DEFAULT_VIN.
            Callable<Void> tokenDownloader = new TokenDownloadTask(url, data.getUserEmail(),
                data.getUserPassword(), data.getAuthorization(), null, loginHandler, downloader);

            FutureTask<Void> futureTask = new FutureTask<Void>(tokenDownloader);
            executor = Executors.newFixedThreadPool(1);
            executor.execute(futureTask);

            // Shutting down right after execute still runs the submitted task; the pool just takes
            // no more work and its thread ends afterwards.
            shutdownExecutor(executor);
        } else if (handler != null) {
            // A token is already stored, so report it as the login result.
            JSONObject stored = new JSONObject();
            try {
                stored.put(ACCESS_TOKEN, token);
            } catch (JSONException e) {
                sLogger.e(e, e.getMessage());
            }
            handler.onSuccess(stored.toString());
        }

    }

    /**
     * Returns the current access token.
     * 
     * @param context
     *            current context
     * @return the token or null
     */
    public static String getAccessToken(Context context) {

        SharedPreferences sp = context.getSharedPreferences(ONLINESEARCH,
            Context.MODE_PRIVATE);
        // Returns the stored value without checking expiry; null when none is stored.
        return sp.getString(ACCESS_TOKEN, null);
    }

    /**
     * Get the access token. The token will be refreshed if needed. The method
     * has a {@link TokenRefreshHandler} because it must be executed
     * asynchronously. The response will be delivered to the callback handler
     * when it becomes available.
     * <p>
     * See also {@link #setAndroidContext(Context)}.
     * 
     * @param tHandler
     *            the {@link TokenRefreshHandler} that handles http layer
     *            response.
     */
    public static synchronized void getAccessToken(TokenRefreshHandler tHandler) {

        // first check if context set which is needed for refreshing the token
        Context context = getContext();
        if (context == null) {
            sLogger
                .d("Please set the Android context first (via TokenHelper.setAndroidContext(final Context context))");
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(ONLINESEARCH,
            Context.MODE_PRIVATE);
        // -1 means no refresh time has been stored yet.
        long expireDate = sp.getLong(SHAREDPREFS_NEXT_REFRESH, -1);
        // The stored base64 authorization, not an access token. It is sent as the refresh
        // request's credentials.
        String oldToken = sp.getString(SHAREDPREFS_BASE64_AUTHORIZATION, null);
        // A refresh happens only when a refresh time was stored and has passed. Otherwise the
        // stored token, possibly null, is returned at once.
        if (expireDate > 0 && System.currentTimeMillis() >= expireDate) {

            // When no authorization is stored, no callback fires at all.
            if (!TextUtils.isEmpty(oldToken)) {
                sLogger.d("Token has to be refreshed ...");
                refreshToken(oldToken, tHandler);
            }

        } else {
            // Called synchronously on the caller's thread.
            tHandler.onSuccess(getAccessToken(getContext()));
        }

    }

    /**
     * Refreshes the token using the Android context set via
     * {@link #setAndroidContext(Context)}.
     */
    public static void refreshToken(String oldToken, TokenRefreshHandler tHandler) {

        // first check if context set which is needed for refreshing the token
        Context context = getContext();
        if (context == null) {
            sLogger
                .d("Please set the Android context first (via TokenHelper.setAndroidContext(final Context context))");
            return;
        }

        refreshToken(context, oldToken, tHandler);
    }

    /**
     * Runs the refresh on a pool thread; a null response maps to onFail.
     */
    public static class TokenRefreshTask implements Callable<Void> {
        private final String url;
        private final String base64;
        private final TokenRefreshHandler tHandler;
        private final TokenRefresher tokenRefresher;

        @Override
        public Void call() throws Exception {
            String json = tokenRefresher.refresh(url, base64);

            if (json == null) {
                tHandler.onFail();
            } else {
                tHandler.onSuccess(json);
            }

            return null;
        }

        public TokenRefreshTask(String url, String base64, TokenRefresher tokenRefresher,
            TokenRefreshHandler tHandler) {
            this.url = url;
            this.base64 = base64;
            this.tokenRefresher = tokenRefresher;
            this.tHandler = tHandler;
        }

    }

    /**
     * Runs TokenDownloader.download on a pool thread, so its handler callbacks come from that
     * thread.
     */
    public static class TokenDownloadTask implements Callable<Void> {
        private final String url;
        private final String userEmail;
        private final String userPassword;
        private final String base64;
        private final TokenDownloader tokenDownloader;
        private final String vin;
        private final ProfileLoginHandler handler;

        @Override
        public Void call() throws Exception {
            tokenDownloader.download(url, userEmail, userPassword, base64, vin, handler);
            return null;
        }

        public TokenDownloadTask(String url, String userEmail, String userPassword,
            String base64, String vin, ProfileLoginHandler handler,
            TokenDownloader tokenDownloader) {
            this.url = url;
            this.userEmail = userEmail;
            this.userPassword = userPassword;
            this.base64 = base64;
            this.tokenDownloader = tokenDownloader;
            this.vin = vin;
            this.handler = handler;
        }

    }

    /**
     * Refresh the old token and store the new one in the shared preferences.
     */
    public static void refreshToken(final Context context, String oldToken,
        final TokenRefreshHandler tHandler) {
        String url = TokenConstants.getServerUrl() + "/nlp/oauth/token";

        final SharedPreferences sp = context.getSharedPreferences(ONLINESEARCH,
            Context.MODE_PRIVATE);
        // "" when no refresh token is stored; the refresh is still attempted.
        String refreshToken = sp.getString(REFRESH_TOKEN, "");
        // use TokenRefresher to reuse code
        TokenRefresher tokenRefresher = new TokenRefresher();
        tokenRefresher.setRefreshToken(refreshToken);

        final TokenRefreshHandler resultHandler = new TokenRefreshHandler() {

            @Override
            public void onSuccess(String json) {

                try {
                    // token successfully gathered -> save everything into shared
                    // preferences
                    JSONObject jsonObject = new JSONObject(json);
                    String token = jsonObject.getString(ACCESS_TOKEN);
                    Long expires = jsonObject.getLong(SHAREDPREFS_EXPIRES_IN);
                    String refreshToken = jsonObject.getString(REFRESH_TOKEN);

                    // from now on we have three additional keys:
                    // expires, next_refresh and refresh_token

                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString(ACCESS_TOKEN, token);
                    edit.putLong(SHAREDPREFS_EXPIRES, expires);
                    sLogger.d("Expires %d", expires);

                    // Unlike saveToken, this schedules the next refresh after the full lifetime:
                    // expires_in 3600 gives now + 3,600,000 ms.
                    expires = System.currentTimeMillis() + expires * MS_TO_SECONDS;
                    edit.putLong(SHAREDPREFS_NEXT_REFRESH, expires);
                    sLogger.d("Next refresh %d", expires);
                    Date next = new Date(expires);
                    sLogger.d("Next refresh %s", next.toString());

                    edit.putString(REFRESH_TOKEN, refreshToken);

                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the callback below already sees the new values.
                    edit.apply();

                    // operation was successful
                    tHandler.onSuccess(token);
                } catch (NumberFormatException e) {
                    sLogger.e(e, e.getMessage());
                    // A response without all three keys, or one that cannot be parsed, is reported
                    // as a failure.
                    this.onFail();
                } catch (JSONException e) {
                    sLogger.e(e, e.getMessage());
                    this.onFail();
                }
            }

            @Override
            public void onFail() {
                tHandler.onFail();
            }

        };

        Callable<Void> tokenDownloader = new TokenRefreshTask(url, oldToken, tokenRefresher,
            resultHandler);

        FutureTask<Void> futureTask = new FutureTask<Void>(tokenDownloader);
        ExecutorService executor = Executors.newFixedThreadPool(1);

        executor.execute(futureTask);
        // This executor is not kept in the static field, so cancelDownload cannot stop a refresh.
        executor.shutdown();

    }

    /**
     * Cancels the token download (if possible).
     */
    public static void cancelDownload() {
        // Null until a download starts with no token stored.
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /**
     * Deletes the Token from SharedPreferences
     * 
     * @param context
     *            the context in which the deletion has to be made.
     */
    public static void deleteAccessToken(Context context) {
        sLogger.d("deleteAccessToken");
        SharedPreferences sp = context.getSharedPreferences(ONLINESEARCH,
            Context.MODE_PRIVATE);

        // Only the access token is removed; refresh_token, next_refresh and the authorization
        // stay. getAccessToken(handler) returns null until next_refresh passes.
        if (sp.contains(ACCESS_TOKEN)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(ACCESS_TOKEN);
            editor.apply();
        }
    }

    private static Context getContext() {
        return mContext;
    }

    public static long getExpireDateTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ONLINESEARCH,
            Context.MODE_PRIVATE);
        // -1 when no refresh time has been stored.
        return sp.getLong(SHAREDPREFS_NEXT_REFRESH, -1);
    }

    /**
     * True when the text is not a JSON object or has an "error" key.
     */
    public static boolean hasError(String json) {
        try {
            // if it's not json at all an exception is thrown
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("error")) {
                sLogger.d("--> Error ");
                return true;
            }
        } catch (JSONException e) {
            sLogger.d(e, e.getMessage());
            return true;
        }

        return false;
    }

    /**
     * Parse failures are only logged and nothing is stored; the caller still reports success
     * afterwards.
     */
    public static void saveToken(Context context, final String json, String email) {
        SharedPreferences sp;
        try {
            // token successfully gathered -> save everything into shared
            // preferences
            JSONObject jsonObject = new JSONObject(json);
            String token = jsonObject.getString(ACCESS_TOKEN);
            Long expires = jsonObject.getLong(SHAREDPREFS_EXPIRES_IN);
            String refreshToken = jsonObject.getString(REFRESH_TOKEN);

            // from now on we have three additional keys:
            // expires, next_refresh and refresh_token

            // set the next refresh to half time of expire
            sp = context.getSharedPreferences(ONLINESEARCH, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(ACCESS_TOKEN, token);
            edit.putLong(SHAREDPREFS_EXPIRES, expires);
            sLogger.d("Expires %d", expires);

            // 50% of time for refresh
            expires = System.currentTimeMillis() + expires * MS_TO_SECONDS / 2;
            edit.putLong(SHAREDPREFS_NEXT_REFRESH, expires);
            sLogger.d("Next refresh %d", expires);
            Date next = new Date(expires);
            sLogger.d("Next refresh %s", next.toString());

            edit.putString(REFRESH_TOKEN, refreshToken);

            // Only this path stores the email; refreshToken leaves it unchanged.
            edit.putString(SHAREDPREFS_EMAIL, email);

            // save the values
            edit.apply();

        } catch (NumberFormatException e) {
            sLogger.e(e, e.getMessage());
        } catch (JSONException e) {
            sLogger.e(e, e.getMessage());
        }

    }

    /**
     * The client must initially set the android context so this library is able
     * to work.
     * 
     * @param context
     *            the current android context which should be
     *            {@link Context#getApplicationContext()}
     */
    public static void setAndroidContext(Context context) {
        // Kept statically for the life of the process, hence the application context rather than
        // an Activity.
        mContext = context;
    }

    private static void shutdownExecutor(ExecutorService executor) {
        // Shutdown does not cancel the task already handed to the executor.
        executor.shutdown();
    }
}
