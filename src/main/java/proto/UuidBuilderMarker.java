package proto;

/**
 * Marker type only; the UuidBuilder constructor ignores it, and callers pass null.
 */
public abstract class UuidBuilderMarker {
}
