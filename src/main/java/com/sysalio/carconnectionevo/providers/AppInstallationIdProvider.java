package com.sysalio.carconnectionevo.providers;

import proto.Uuid;

/**
 * Gives the app's installation id, as a string and as a Uuid.
 */
public interface AppInstallationIdProvider {
    /**
     * Returns the installation id of the app.
     *
     * @return a String containing the installation id
     */
    String getInstallationId();

    /**
     * Returns the installation id of the app as a Uuid.
     *
     * @return a Uuid holding the installation id
     */
    Uuid getInstallationUuid();
}
