package com.torvatec.native_extension_flutter_plugin.src.manager;

public interface VersionProvider {
    String getAppVersionName();
    /**
     * The return type is a primitive long, so a missing version code cannot be reported as null.
     */
    long getAppVersionCode();
}
