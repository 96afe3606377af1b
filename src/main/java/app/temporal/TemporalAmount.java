/*
 * An amount built from units that can be added to or subtracted from a Temporal.
 */
package app.temporal;

import java.util.List;

public interface TemporalAmount {
    List getUnits();
    long get(TemporalUnit unit);

    Temporal addTo(Temporal temporal);

    Temporal subtractFrom(Temporal temporal);
}
