package com.sysalio.connected.logger;

/**
 * Names the module a logger belongs to (see {@link Logger#getLogger(String, String, String, ModuleInfo)}).
 */
public class ModuleInfo {

    private final String mName;

    private final String mVersion;

    public ModuleInfo(String name, String version) {
        mName = name;
        mVersion = version;
    }

    public String getName() {
        return mName;
    }

    public String getVersion() {
        return mVersion;
    }

    @Override
    public String toString() {
        return mName + " " + mVersion;
    }
}
