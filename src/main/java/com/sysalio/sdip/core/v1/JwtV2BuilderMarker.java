package com.sysalio.sdip.core.v1;

/**
 * Marker type only; the JwtV2Builder constructor ignores it, and callers pass null.
 */
public abstract class JwtV2BuilderMarker {
}
