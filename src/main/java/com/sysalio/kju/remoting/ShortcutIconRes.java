package com.sysalio.kju.remoting;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The remoting between the core app and the car SDK apps, per app id: the senders of the remote
 * interfaces, the generated classes "&lt;interface package&gt;.gen.&lt;Interface&gt;Sender".
 */
public final class ShortcutIconRes {

    private static final Map<String, ShortcutIconRes> sApps = new HashMap<String, ShortcutIconRes>();
    private static Context sContext;

    private final String mAppId;
    private final Map<Class<?>, Object> mSenders = new HashMap<Class<?>, Object>();

    private ShortcutIconRes(String appId) {
        mAppId = appId;
    }

    /** Starts the remoting of this process: its calls are broadcast through context. */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The remoting with the app. */
    public static synchronized ShortcutIconRes getInstance(String appId) {
        ShortcutIconRes app = sApps.get(appId);
        if (app == null) {
            app = new ShortcutIconRes(appId);
            sApps.put(appId, app);
        }
        return app;
    }

    public static ShortcutIconRes get(String appId) {
        return getInstance(appId);
    }

    public static ShortcutIconRes forApp(String appId) {
        return getInstance(appId);
    }

    /** Makes sure the remoting with the app exists (it is made on first use). */
    public static void checkApplication(String appId) {
        getInstance(appId);
    }

    /** The app's sender of the interface, made on first use. */
    public synchronized <T> T getSender(Class<T> remoteInterface) {
        Object sender = mSenders.get(remoteInterface);
        if (sender == null) {
            sender = createProxy(remoteInterface);
            mSenders.put(remoteInterface, sender);
        }
        return remoteInterface.cast(sender);
    }

    /** A new sender of the interface to the app. */
    public <T> T createProxy(Class<T> remoteInterface) {
        String senderName = remoteInterface.getPackage().getName() + ".gen." + remoteInterface.getSimpleName()
                + "Sender";
        try {
            ConnectionListener sender = (ConnectionListener) Class.forName(senderName).getDeclaredConstructor()
                    .newInstance();
            synchronized (ShortcutIconRes.class) {
                sender.attach(mAppId, sContext);
            }
            return remoteInterface.cast(sender);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No sender " + senderName + " for " + remoteInterface, e);
        }
    }

    /** Drops the app's senders (the app disconnected). */
    public synchronized void clear() {
        mSenders.clear();
    }
}
