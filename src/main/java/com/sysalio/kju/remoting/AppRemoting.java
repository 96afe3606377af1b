package com.sysalio.kju.remoting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalio.connected.internal.util.BroadcastRegistrationHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The remoting between the core app and the car SDK apps, per app id: the senders of the remote
 * interfaces, the generated classes "&lt;interface package&gt;.gen.&lt;Interface&gt;Sender", and
 * the receivers of their calls.
 */
public final class AppRemoting {

    private static final Map<String, AppRemoting> sApps = new HashMap<String, AppRemoting>();
    private static Context sContext;

    private final String mAppId;
    private final Map<Class<?>, Object> mSenders = new HashMap<Class<?>, Object>();
    private final List<BroadcastReceiver> mReceivers = new ArrayList<BroadcastReceiver>();

    private AppRemoting(String appId) {
        mAppId = appId;
    }

    /** Starts the remoting of this process: its calls are broadcast through context. */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The remoting with the app. */
    public static synchronized AppRemoting getInstance(String appId) {
        AppRemoting app = sApps.get(appId);
        if (app == null) {
            app = new AppRemoting(appId);
            sApps.put(appId, app);
        }
        return app;
    }

    public static AppRemoting get(String appId) {
        return getInstance(appId);
    }

    public static AppRemoting forApp(String appId) {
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
            BroadcastSender sender = (BroadcastSender) Class.forName(senderName).getDeclaredConstructor()
                    .newInstance();
            synchronized (AppRemoting.class) {
                sender.attach(mAppId, sContext);
            }
            return remoteInterface.cast(sender);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No sender " + senderName + " for " + remoteInterface, e);
        }
    }

    /**
     * Receives the app's calls of the interface, the broadcasts of its sender, and makes them on
     * the implementation.
     */
    public synchronized <T> void register(Class<T> remoteInterface, final T implementation) {
        final Map<String, Method> methods = new HashMap<String, Method>();
        IntentFilter filter = new IntentFilter();
        for (Method method : remoteInterface.getMethods()) {
            StringBuilder action = new StringBuilder(mAppId).append('#').append(method.getName()).append('(');
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < types.length; i++) {
                action.append(i > 0 ? ", " : "").append(types[i].getCanonicalName()).append(" arg").append(i);
            }
            methods.put(action.append(')').toString(), method);
            filter.addAction(action.toString());
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Method method = methods.get(intent.getAction());
                Object[] args = new Object[method.getParameterTypes().length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = intent.getExtras().get("arg" + i);
                }
                try {
                    method.invoke(implementation, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Call " + intent.getAction() + " failed", e);
                }
            }
        };
        BroadcastRegistrationHelper.registerReceiverExported(sContext, receiver, filter);
        mReceivers.add(receiver);
    }

    /** Drops the app's senders and receivers (the app disconnected). */
    public synchronized void clear() {
        mSenders.clear();
        for (BroadcastReceiver receiver : mReceivers) {
            sContext.unregisterReceiver(receiver);
        }
        mReceivers.clear();
    }
}
