/*
 * Fans out activity lifecycle events from the Application to a shared, static list of listeners.
 * Callers add listeners with addListener and call register with any activity. The first register
 * that succeeds installs one Application.ActivityLifecycleCallbacks whose methods loop over
 * getListeners() and call the matching listener method. The registered flag and the listener list
 * are static state shared by every caller. A listener added after registration still gets later
 * events, because each callback reads the list when the event arrives.
 */
package cn.zenrevik.auth.kwauthsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityLifecycleDispatcher {

    /**
     * Set only once a callback has been installed. It stays false when register returns early on a
     * null activity or application, so a later call can still register.
     */
    public static boolean registered;
    /**
     * Raw, unsynchronized list that holds each listener at most once; contains compares listeners
     * with equals.
     */
    public static final List listeners = new ArrayList();

    public static void prepare(Activity ignored) {
    }

    public static void release() {
    }

    public static void onDestroyHook(Activity activity) {
    }

    /**
     * Null is ignored and a listener already in the list is not added again, so each event reaches
     * it once.
     */
    public static void addListener(ActivityListener listener){
        if (listener == null){
            return;
        }
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    // Registers the application-wide callbacks once and forwards every event to the listeners
    public static void register(Activity activity) {
        // prepare runs on every call, before the registered check, even when nothing gets
        // installed.
        prepare(activity);
        if (registered) {
            return;
        }
        // Without an activity or its application there is nothing to register on. registered stays
        // false, so a later call with a usable activity still installs the callbacks.
        if (activity == null || activity.getApplication() == null) {
            return;
        }
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The live list is iterated directly, so listeners must not be added from inside a
                // callback; changing an ArrayList during a for-each loop can throw
                // ConcurrentModificationException.
                for (ActivityListener listener : (List<ActivityListener>) getListeners()) {
                    listener.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (ActivityListener listener : (List<ActivityListener>) getListeners()) {
                    listener.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Logged only when KwLogger.enabled is set.
                KwLogger.debug("KwLifecycle", "onActivityResumed:" + activity);
                for (ActivityListener listener : (List<ActivityListener>) getListeners()) {
                    listener.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ActivityListener listener : (List<ActivityListener>) getListeners()) {
                    listener.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (ActivityListener listener : (List<ActivityListener>) getListeners()) {
                    listener.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (ActivityListener listener : (List<ActivityListener>) getListeners()) {
                    listener.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (ActivityListener listener : (List<ActivityListener>) getListeners()) {
                    listener.onActivityDestroyed(activity);
                }
            }
        });
        // Set only after registerActivityLifecycleCallbacks returns. It stops a second callback
        // from being installed, which would deliver each event twice.
        registered = true;
    }

    public static List getListeners() {
        return listeners;
    }

    /**
     * Only onActivityResumed is abstract, so implementers must provide it; every other callback
     * defaults to doing nothing.
     */
    public interface ActivityListener extends Application.ActivityLifecycleCallbacks {
        @Override
        default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        void onActivityResumed(Activity activity);

        @Override
        default void onActivityStarted(Activity activity) {

        }

        @Override
        default void onActivityPaused(Activity activity) {

        }

        @Override
        default void onActivityStopped(Activity activity) {

        }

        @Override
        default void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        default void onActivityDestroyed(Activity activity) {

        }
    }
}
