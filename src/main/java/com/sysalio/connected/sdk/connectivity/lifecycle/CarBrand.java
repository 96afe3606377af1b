package com.sysalio.connected.sdk.connectivity.lifecycle;

/** The brand of car that a car connection accepts. */
public enum CarBrand {
    BMW,
    MINI
}
