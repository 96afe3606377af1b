/*
 * Shared query objects that pull a zone, chronology, precision, offset, date or time out of a
 * TemporalAccessor, each also returned by a matching static method. zoneId, chronology and
 * precision delegate wholly to the accessor's query method. offset, localDate and localTime build
 * their result from field values, and zone combines two queries.
 */
package app.temporal;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.chrono.Chronology;
import org.threeten.bp.temporal.ChronoField;

public abstract class TemporalQueries {
    /**
     * Passes itself to the accessor's query and casts the answer, so the result, null included,
     * depends entirely on how the accessor handles this query object; chronology and precision
     * work the same way.
     */
    public final static TemporalQuery zoneId = new TemporalQuery() {
        @Override
        public ZoneId queryFrom(TemporalAccessor temporal) {
            return (ZoneId) temporal.query(this);
        }
    };

    public final static TemporalQuery chronology = new TemporalQuery() {
        @Override
        public Chronology queryFrom(TemporalAccessor temporal) {
            return (Chronology) temporal.query(this);
        }
    };

    public final static TemporalQuery precision = new TemporalQuery() {
        @Override
        public TemporalUnit queryFrom(TemporalAccessor temporal) {
            return (TemporalUnit) temporal.query(this);
        }
    };

    /**
     * Asks the accessor for zoneId first and asks it for offset only when that answer is null.
     */
    public final static TemporalQuery zone = new TemporalQuery() {
        @Override
        public ZoneId queryFrom(TemporalAccessor temporal) {
            ZoneId zoneInfo = (ZoneId) temporal.query(zoneId);
            return zoneInfo == null ? (ZoneId) temporal.query(offset) : zoneInfo;
        }
    };

    /**
     * Returns null unless OFFSET_SECONDS is supported. A value of 3600 gives the offset +01:00,
     * and -1800 gives -00:30.
     */
    public final static TemporalQuery offset = new TemporalQuery() {
        @Override
        public ZoneOffset queryFrom(TemporalAccessor temporal) {
            return temporal.isSupported(ChronoField.OFFSET_SECONDS) ?
                    ZoneOffset.ofTotalSeconds(temporal.get(ChronoField.OFFSET_SECONDS)) : null;
        }
    };

    /**
     * Returns null when EPOCH_DAY is not supported. localTime below works the same way with
     * NANO_OF_DAY, where 3,600,000,000,000 gives 01:00.
     */
    public final static TemporalQuery localDate = new TemporalQuery() {
        @Override
        public LocalDate queryFrom(TemporalAccessor temporal) {
            return temporal.isSupported(ChronoField.EPOCH_DAY) ?
                    LocalDate.ofEpochDay(temporal.getLong(ChronoField.EPOCH_DAY)) : null;
        }
    };

    public final static TemporalQuery localTime = new TemporalQuery() {
        @Override
        public LocalTime queryFrom(TemporalAccessor temporal) {
            return temporal.isSupported(ChronoField.NANO_OF_DAY) ? LocalTime.ofNanoOfDay(temporal.getLong(ChronoField.NANO_OF_DAY)) : null;
        }
    };


    /**
     * Each accessor method returns the shared instance held in its field, so the method and the
     * field are interchangeable.
     */
    public static final TemporalQuery chronologyQuery() {
        return chronology;
    }


    public static final TemporalQuery localDateQuery() {
        return localDate;
    }


    public static final TemporalQuery localTimeQuery() {
        return localTime;
    }


    public static final TemporalQuery offsetQuery() {
        return offset;
    }


    public static final TemporalQuery precisionQuery() {
        return precision;
    }


    public static final TemporalQuery zoneQuery() {
        return zone;
    }


    public static final TemporalQuery zoneIdQuery() {
        return zoneId;
    }

}
