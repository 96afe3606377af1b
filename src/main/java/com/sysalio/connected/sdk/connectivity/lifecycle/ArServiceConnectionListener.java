package com.sysalio.connected.sdk.connectivity.lifecycle;

/** A {@link CarConnectionListener} for the head unit's AR service. */
public interface ArServiceConnectionListener extends CarConnectionListener {
}
