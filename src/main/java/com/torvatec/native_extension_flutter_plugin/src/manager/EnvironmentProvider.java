/*
 * Exposes a primary and a secondary PackageEnvironment value.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

public interface EnvironmentProvider {

    PackageEnvironment getPrimaryEnvironment();

    PackageEnvironment getSecondaryEnvironment();
}
