package app.temporal;

import app.util.Preconditions;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;

public abstract class Adjusters {


    static public TemporalAdjuster next(DayOfWeek dayOfWeek) {
        return new DayOfWeekAdjuster(2, dayOfWeek);
    }


    static public TemporalAdjuster previous(DayOfWeek dayOfWeek) {
        return new DayOfWeekAdjuster(3, dayOfWeek);
    }

    /**
     * Moves a date to a weekday: direction 2 searches forward, 3 backward.
     */
    public static final class DayOfWeekAdjuster implements TemporalAdjuster {


        public final int dayValue;


        /**
         * Only 2 or 3 here: the constructor is private and only next/previous call it.
         */
        public final int direction;

        /**
         * Constructor.
         *
         * @param dayOfWeek  the day-of-week to move the date to, validated not null
         */
        private DayOfWeekAdjuster(int relative, DayOfWeek dayOfWeek) {
            Preconditions.requireNonNull(dayOfWeek, "dayOfWeek");
            this.direction = relative;

            dayValue = dayOfWeek.getValue();
        }


        @Override
        public Temporal adjustInto(Temporal temporal) {
            int calDow = temporal.get(ChronoField.DAY_OF_WEEK);
            // Only directions 0 and 1 return the input when it already falls on the target day;
            // next and previous always move by at least one day.
            if (direction < 2 && calDow == dayValue) {
                // already on the requested day
                return temporal;

            } else if ((direction & 1) == 0) {
                // Days forward, 1..6: Wednesday(3) to Monday(1) gives diff 2, plus 5; Monday to
                // Wednesday gives diff -2, plus 2.
                int daysDiff = calDow - dayValue;
                return temporal.plus(daysDiff >= 0 ? 7 - daysDiff : -daysDiff, ChronoUnit.DAYS);
            } else {
                // Days back, 1..6: Wednesday(3) to Monday(1) gives diff -2, minus 2; Monday to
                // Wednesday gives diff 2, minus 5.
                int daysDiff = dayValue - calDow;
                return temporal.minus(daysDiff >= 0 ? 7 - daysDiff : -daysDiff, ChronoUnit.DAYS);
            }
        }
    }
}
