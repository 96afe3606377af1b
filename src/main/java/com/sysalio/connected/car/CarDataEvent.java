package com.sysalio.connected.car;

/**
 * A new value of a CDS property: the property's type (or, for a property without a type, its
 * name), the value and what happened to it.
 */
public class CarDataEvent {

    public enum CarDataEventType {
        SET
    }

    /** The CarData type of the property, -1 for a property known by name only. */
    public final int type;
    private final String mName;
    /** The property's value, converted by its type (see CarDataConverter). */
    public final Object value;
    private final CarDataEventType mEventType;

    public CarDataEvent(final int type, final Object value, final CarDataEventType eventType) {
        this.type = type;
        mName = CarData.toName(type);
        this.value = value;
        mEventType = eventType;
    }

    public CarDataEvent(final String name, final Object value, final CarDataEventType eventType) {
        this.type = -1;
        mName = name;
        this.value = value;
        mEventType = eventType;
    }

    public String getName() {
        return mName;
    }

    public CarDataEventType getEventType() {
        return mEventType;
    }
}
