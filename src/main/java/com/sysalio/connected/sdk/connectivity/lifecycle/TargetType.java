package com.sysalio.connected.sdk.connectivity.lifecycle;

/** What a car connection connects to: the car's head unit, a virtual one, or a mock. */
public enum TargetType {
    HeadUnit,
    VM,
    Mock
}
