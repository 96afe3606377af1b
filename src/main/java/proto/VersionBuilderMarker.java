package proto;

/**
 * Marker type only; the VersionInfoBuilder constructor ignores it, and callers pass null.
 */
public abstract class VersionBuilderMarker {
}
