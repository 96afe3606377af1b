package com.sytenix.timclientlib.utils;

import java.util.UUID;

public class UUIDUtil {

    /**
     * A random UUID without its dashes.
     */
    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
