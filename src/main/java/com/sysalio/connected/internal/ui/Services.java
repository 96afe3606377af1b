package com.sysalio.connected.internal.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Internal class for accessing Interfaces which are forbidden to use by the client.
 * 
 */
public class Services {

    /**
     * Each of these names is joined to an app name to form the registry key in registerProvider
     * and getInstance.
     */
    public static final String SERVICE_ACTIVITY_MANAGER = "ActivityManager";

    public static final String SERVICE_WIDGET_MANAGER = "WidgetManager";

    public static final String SERVICE_RHMI_ACTION_DISPATCHER = "RhmiActionDispatcher";

    public static final String SERVICE_RHMI_EVENT_DISPATCHER = "RhmiEventDispatcher";

    public static final String SERVICE_RHMI_ADAPTER_WRAPPER = "RhmiAdapterWrapper";

    public static final String SERVICE_NOTIFICATION_CENTER = "SERVICE_NOTIFICATION_CENTER";

    /** one global map to store all providers */
    private static final Map<String, IServiceProvider> mProviders = new ConcurrentHashMap<String, IServiceProvider>();

    /**
     * Private constructor, so this can not be instantiated
     */
    private Services() {
    }

    /**
     * Returns an instance of the Service
     * 
     * @param appName CarApplicationName
     * @param serviceName name of the service
     * @return instance of the Service
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(String appName, String serviceName) {

        // fetch the provider
        IServiceProvider provider = mProviders.get(appName + "." + serviceName);

        // check if we have one
        if (provider == null) {
            // Only the exact appName.serviceName key is looked up, so a provider registered under
            // another app name is not found.
            throw new IllegalArgumentException("No provider register with the name: " + serviceName);
        }

        // return its instance
        return (T) provider.getService(appName);
    }

    /**
     * Register a provider
     * 
     * @param appName CarApplicationName
     * @param serviceName name of the service
     * @param provider provider
     */
    public static void registerProvider(String appName, String serviceName, IServiceProvider provider) {
        // The key is appName + "." + serviceName; registering the same pair again replaces the
        // earlier provider.
        mProviders.put(appName + "." + serviceName, provider);
    }

}
