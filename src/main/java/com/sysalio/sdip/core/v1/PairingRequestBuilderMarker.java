package com.sysalio.sdip.core.v1;

/**
 * Marker type only; the PairingRequestBuilder constructor ignores it, and callers pass null.
 */
public abstract class PairingRequestBuilderMarker {
}
