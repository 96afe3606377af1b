/*
 * A date-time that can be altered by field value, amount of a unit or adjuster, and measured
 * against another.
 */
package app.temporal;

public interface Temporal extends TemporalAccessor {

   Temporal with(TemporalField field, long newValue);

   Temporal plus(long amountToAdd, TemporalUnit unit);

   long until(Temporal endExclusive, TemporalUnit unit);

   Temporal minus(long amountToSubtract, TemporalUnit unit);

   Temporal with(TemporalAdjuster adjuster);
}
