package com.sysalio.connected.car.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.sysalio.connected.car.app.player.PlayerApplicationListener;
import com.sysalio.connected.car.internal.SdkManager;
import com.sysalio.connected.car.internal.app.InternalApplication;
import com.sysalio.connected.car.internal.app.InternalPlayerApplication;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.kju.remoting.AppRemoting;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.sysalio.connected.internal.util.BroadcastRegistrationHelper;

/**
 * This class handles the registration process for applications.
 */
public enum ApplicationManager {

    /**
     * The singleton instance of the application manager.
     */
    INSTANCE;

    private Application mApplication;
    private String mAppId;

    /** The {@link Logger} instance. */
    private static final Logger sLogger = Logger.getLogger(
            "connected.car.sdk");

    private final BroadcastReceiver mDisconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Keyed by the package name stored by register() or getApplication(). This runs before
            // the application is terminated.
            AppRemoting.get(mAppId).clear();
            // Null when getApplication() registered the receiver without creating an application.
            if (mApplication != null) {
                ((InternalApplication) mApplication).terminate();
            }
            try {
                // The receiver removes itself after handling one disconnect, so each
                // getApplication() call handles at most one disconnect. Any failure to unregister
                // is ignored, so the termination above still stands.
                context.unregisterReceiver(this);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Returns the application instance of the running application after having
     * registered the listener for the {@link Application}.
     * 
     * @param context
     *            application context
     * @param listener
     *            The {@link ApplicationListener} that is used to inform the
     *            application about events like connect, disconnect and
     *            registration events.
     * @return the {@link Application} instance of the running application.
     * @throws IllegalArgumentException
     *             if the application context or the ApplicationListener are
     *             null.
     */
    public Application getApplication(final Context context, final ApplicationListener listener)
            throws IllegalArgumentException {

        if (context == null) {
            throw new IllegalArgumentException("Context shouldn't be null!");
        }

        if (listener == null) {
            throw new IllegalArgumentException(
                    "ApplicationListener shouldn't be null!");
        }
        // Without register() having stored the disconnect action, no application is created and
        // nothing is registered; the call only logs and returns the current field, which is null
        // unless an earlier call created one.
        if (mDisconnectReceiverAction != null) {
            // The application is created only once. Later calls return the same instance, and
            // their listener is ignored until terminateApplication() clears the field.
            if (mApplication == null) {
                if (listener instanceof PlayerApplicationListener) {
                    mApplication = new InternalPlayerApplication(context, listener);
                } else {
                    mApplication = new InternalApplication(context, listener);
                }
                ((InternalApplication) mApplication).init();
            }
            // Refreshed on every call from the given context's package name.
            mAppId = context.getPackageName();
            try {
                // A registration failure is only logged, so the caller still gets the application,
                // which then never learns of a disconnect.
                BroadcastRegistrationHelper.registerReceiverExported(context, mDisconnectReceiver, new IntentFilter(
                        mDisconnectReceiverAction));
            } catch (Exception e) {
                sLogger.e("could not register the disconnect receiver", e);
            }
        } else {
            sLogger.e("DisconnectReceiverAction == null. Call register before getApplication");
        }
        return mApplication;

    }

    /**
     * Register the given app by sending the registered broadcast.
     * 
     * @param context
     *            Application context
     * @param connectReceiverAction
     *            The string as used for the intent-filter action of the
     *            ConnectReceiver of the app.
     * @param disconnectReceiverAction
     *            The string as used for the intent-filter action of the
     *            DisconnectReceiver of the app.
     * @param appCategory
     *            The {@link ApplicationType} of the application
     * @param appTitleResId
     *            The resourceID for the app title.
     * @param appIconResId
     *            The resourceID for the app icon.
     * 
     * @throws IllegalArgumentException
     *             if the Application Context or the connectReceiverAction or
     *             the disconnectReceiverAction are null.
     */
    public void register(final Context context, final String connectReceiverAction,
            final String disconnectReceiverAction, final ApplicationType appCategory,
            final int appTitleResId, final int appIconResId) {
        if (context == null) {
            throw new IllegalArgumentException(
                    "context must not be null");
        }
        mAppId = context.getPackageName();
        register(
                context,
                connectReceiverAction,
                disconnectReceiverAction,
                appCategory,
                appTitleResId,
                appIconResId,
                null);
    }

    /**
     * Register the given app by sending the registered broadcast.
     * 
     * @param context
     *            Application context
     * @param connectReceiverAction
     *            The string as used for the intent-filter action of the
     *            ConnectReceiver of the app.
     * @param disconnectReceiverAction
     *            The string as used for the intent-filter action of the
     *            DisconnectReceiver of the app.
     * @param appCategory
     *            The {@link ApplicationType} of the application
     * @param appTitleResId
     *            The resourceID for the app title.
     * @param appIconResId
     *            The resourceID for the app icon.
     * @param brand
     *            The {@link BrandType}
     * @throws IllegalArgumentException
     *             if the Application Context or the connectReceiverAction or
     *             the disconnectReceiverAction are null.
     */
    public void register(final Context context, final String connectReceiverAction,
            final String disconnectReceiverAction, final ApplicationType appCategory,
            final int appTitleResId, final int appIconResId, final BrandType brand) {

        if (context == null) {
            throw new IllegalArgumentException(
                    "context must not be null");
        }
        mAppId = context.getPackageName();

        // A null brand is sent as BrandType.ALL.
        registerApp(
                context,
                appTitleResId,
                appIconResId,
                appCategory,
                connectReceiverAction,
                disconnectReceiverAction,
                brand == null ? BrandType.ALL : brand);
    }

    /**
     * Returns the {@link Application} instance of the running application
     * 
     * @return the {@link Application} instance of the running application.
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * Return the byte array of the raw resource of the app icon.
     * 
     * @param context
     *            Application context.
     * @param iconResId
     *            the resId for the icon of the application.
     * @return the raw bytes of the icon resource.
     */
    public static byte[] getRawIcon(final Context context, final int iconResId) {
        // Returns the resource file's bytes unchanged, unlike getIcon(), which decodes and
        // re-encodes them as PNG.
        Resources rs = context.getResources();
        byte[] data = null;
        if (rs != null) {
            InputStream is = rs.openRawResource(iconResId);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                int ch = is.read();
                while (ch != -1) {
                    bos.write(ch);
                    ch = is.read();
                }
                is.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // After an IOException, the bytes read up to that point are returned.
            data = bos.toByteArray();
        }
        return data;
    }

    /**
     * Return the string of the app title.
     * 
     * @param context
     *            Application context.
     * @param titleResId
     *            the resId for the string of the application title.
     * @return the app title
     */
    public static String getString(final Context context, final int titleResId) {

        String data = null;
        Resources rs = context.getResources();
        if (rs != null) {
            data = rs.getString(titleResId);
        }

        return data;
    }

    private void registerApp(final Context applicationContext, final int appTitleResId,
            final int appIconResId, final ApplicationType appCategory,
            final String connectReceiverAction, final String disconnectReceiverAction,
            final BrandType brand) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("ApplicationContext is null!");
        }

        if (connectReceiverAction == null) {
            throw new IllegalArgumentException("ConnectReceiverAction is null!");
        }

        if (disconnectReceiverAction == null) {
            throw new IllegalArgumentException("DisconnectReceiverAction is null!");
        }
        // Stored before the post, so getApplication() can proceed even though the registering
        // broadcast has not been sent yet.
        mDisconnectReceiverAction = disconnectReceiverAction;
        // new Handler() binds to the calling thread's Looper, so register() must run on a thread
        // that has one, such as the main thread. The broadcast is sent only after register()
        // returns and that looper handles the post.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                String appTitle = getString(applicationContext, appTitleResId);

                byte[] appIconData = getRawIcon(applicationContext, appIconResId);

                Intent registerIntent = new Intent(
                        "com.sysalio.connected.app.action.ACTION_CAR_APPLICATION_REGISTERING");

                // appCategory is not checked up front. A null here fails only when the posted
                // runnable runs, not inside register().
                registerIntent.putExtra("EXTRA_APPLICATION_CATEGORY",
                        appCategory.toString());

                registerIntent.putExtra("EXTRA_APPLICATION_TITLE",
                        appTitle);

                // Fixed protocol tag sent with every registration, independent of the app's own
                // version.
                registerIntent.putExtra("EXTRA_APPLICATION_VERSION",
                        "v4");

                registerIntent.putExtra(
                        "EXTRA_APPLICATION_CONNECT_RECEIVER_ACTION",
                        connectReceiverAction);
                registerIntent.putExtra(
                        "EXTRA_APPLICATION_DISCONNECT_RECEIVER_ACTION",
                        disconnectReceiverAction);
                // Never null here, because register() substitutes BrandType.ALL.
                registerIntent.putExtra("EXTRA_APPLICATION_BRAND", brand);

                registerIntent.putExtra("EXTRA_APPLICATION_APP_ICON",
                        appIconData);
                // Read when the runnable runs, not when it is posted; register() sets it before
                // calling registerApp().
                registerIntent.putExtra("EXTRA_APPLICATION_ID", mAppId);
                sendExplicitBroadcast(applicationContext, registerIntent);
            }
        });
    }

    private void sendExplicitBroadcast(final Context context, final Intent broadcast) {
        PackageManager pm = context.getPackageManager();
        // One explicit copy is sent per matching manifest receiver, because Android 8.0 and later
        // restrict implicit broadcasts to manifest-declared receivers.
        List<ResolveInfo> matches = pm.queryBroadcastReceivers(broadcast, 0);

        if (matches != null && !matches.isEmpty()) {
            for (ResolveInfo resolveInfo : matches) {
                // The copy carries the component, so the shared intent stays implicit for the next
                // match.
                Intent explicitBroadcast = new Intent(broadcast);
                ComponentName componentName = new ComponentName(
                        resolveInfo.activityInfo.applicationInfo.packageName,
                        resolveInfo.activityInfo.name);
                explicitBroadcast.setComponent(componentName);
                sLogger.d("sendExplicitBroadcast: action %s, %s/%s", 
                        broadcast.getAction(), componentName.getPackageName(), componentName.getClassName());
                context.sendBroadcast(explicitBroadcast);
            }
        } else {
            // no explicit receiver found, fall back to an implicit broadcast
            sLogger.d("sendExplicitBroadcast: no receiver found for action %s. Sending implicit",
                    broadcast.getAction());
            // With no declared receiver, only receivers able to get implicit broadcasts will see
            // this one.
            context.sendBroadcast(broadcast);
        }
    }


    /**
     * Returns the PNG encoded bytes of the given drawable resource.
     * 
     * @param context
     *            Application context.
     * @param resourceID
     *            the resourceID of the application for the icon.
     * @return the icon as PNG byte array, or null if it can't be loaded.
     */
    public byte[] getIcon(final Context context, final int resourceID) {
        BitmapDrawable icon = null;
        byte[] data = null;
        Resources rs = context.getResources();
        if (rs != null) {
            // The cast assumes a bitmap resource; any other drawable type throws
            // ClassCastException.
            icon = (BitmapDrawable) rs.getDrawable(resourceID);
            if (icon != null) {
                Bitmap bitmap = icon.getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                data = stream.toByteArray();
            }
        }
        return data;
    }

    // Set by registerApp(); getApplication() checks it to detect that register() was not called first.
    private String mDisconnectReceiverAction;

    /**  
     * Helper method to terminate the current application: resets the SDK manager and drops the
     * reference to the current application.
     */
    public void terminateApplication() {
        // The disconnect action is kept, so the next getApplication() builds a fresh application
        // without another register().
        SdkManager.INSTANCE.reset();
        mApplication = null;
    }

}
