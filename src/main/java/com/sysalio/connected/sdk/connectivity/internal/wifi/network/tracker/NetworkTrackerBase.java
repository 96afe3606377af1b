/*
 * Declares an empty abstract class with no members of its own, usable only as a superclass.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker;

public abstract class NetworkTrackerBase {}
