// Stand-in for Honor's system properties API (com.hihonor.android.os.SystemPropertiesEx). Off an
// Honor ROM no property is set, so every read gives the default.
package com.hihonor.android.os;

public final class SystemPropertiesEx {
    private SystemPropertiesEx() {
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }
}
