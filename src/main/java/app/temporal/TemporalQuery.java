/*
 * A strategy that extracts one value from a TemporalAccessor.
 */
package app.temporal;

public interface TemporalQuery {
    Object queryFrom(TemporalAccessor temporal);
}
