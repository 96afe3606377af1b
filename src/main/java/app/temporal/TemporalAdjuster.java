/*
 * A single-method strategy that maps one Temporal to another.
 */
package app.temporal;

public interface TemporalAdjuster {
    Temporal adjustInto(Temporal temporal);
}
