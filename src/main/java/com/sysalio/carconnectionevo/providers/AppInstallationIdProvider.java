package com.sysalio.carconnectionevo.providers;

import proto.Uuid;

/**
 * Pairs a string identifier with a state expressed as a Uuid rather than an enum.
 */
public interface AppInstallationIdProvider {
    /**
     * Returns the identifier of the provider.
     *
     * @return a String containing the identifier of the provider
     */
    String getProviderId();

    /**
     * Returns the current state of the provider.
     *
     * @return a Uuid representing the current state of the provider
     */
    Uuid getProviderState();
}
