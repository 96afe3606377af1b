/*
 * A unit of time that measures the distance between two temporals, adds amounts to one, and
 * reports its duration.
 */
package app.temporal;

import org.threeten.bp.Duration;

public interface TemporalUnit {
    long between(Temporal temporal1, Temporal temporal2);

    boolean isDateBased();

    boolean isTimeBased();

    boolean isSupportedBy(Temporal temporal);

    Temporal addTo(Temporal temporal, long amountToAdd);

    Duration getDuration();

    boolean isDurationEstimated();
}
