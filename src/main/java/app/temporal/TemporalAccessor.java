/*
 * Read access to a date-time: field support, field values, value ranges and queries.
 */
package app.temporal;

import org.threeten.bp.temporal.ValueRange;

public interface TemporalAccessor {


    boolean isSupported(TemporalField field);



    long getLong(TemporalField field);
    int get(TemporalField field);


    Object query(TemporalQuery query);

    ValueRange range(TemporalField field);

}
