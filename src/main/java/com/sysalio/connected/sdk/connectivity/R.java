package com.sysalio.connected.sdk.connectivity;

public final class R {

    /**
     * Hidden constructor to prevent instantiation.
     */
    private R() {

    }
}
