package com.sysalio.sdip.core.v1;

/**
 * Marker type only; the ChallengeBuilder constructor ignores it, and callers pass null.
 */
public abstract class ChallengeBuilderMarker {
}
