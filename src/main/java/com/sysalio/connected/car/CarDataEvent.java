package com.sysalio.connected.car;

/**
 * A new value of a CDS property: the property's type (or, for a property without a type, its
 * name), the value and what happened to it.
 */
public class CarDataEvent {

    public enum CarDataEventType {
        SET
    }

    private final int mType;
    private final String mName;
    private final Object mValue;
    private final CarDataEventType mEventType;

    public CarDataEvent(final int type, final Object value, final CarDataEventType eventType) {
        mType = type;
        mName = CarData.toName(type);
        mValue = value;
        mEventType = eventType;
    }

    public CarDataEvent(final String name, final Object value, final CarDataEventType eventType) {
        mType = -1;
        mName = name;
        mValue = value;
        mEventType = eventType;
    }

    public int getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public Object getValue() {
        return mValue;
    }

    public CarDataEventType getEventType() {
        return mEventType;
    }
}
