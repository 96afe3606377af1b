/*
 * A date-time field. It reports whether it is date or time based, gives its value range overall or
 * for a given accessor, reads and writes its value, and resolves parsed field values under a
 * ResolverStyle.
 */
package app.temporal;

import java.util.Map;

import org.threeten.bp.format.ResolverStyle;
import org.threeten.bp.temporal.ValueRange;

public interface TemporalField {
    boolean isDateBased();

    boolean isTimeBased();

    boolean isSupportedBy(TemporalAccessor temporal);

    ValueRange range();

    ValueRange rangeRefinedBy(TemporalAccessor temporal);

    long getFrom(TemporalAccessor temporal);

    Temporal adjustInto(Temporal temporal, long newValue);

    TemporalAccessor resolve(Map fieldValues, TemporalAccessor temporal, ResolverStyle resolverStyle);
}
