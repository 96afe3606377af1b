package com.sysalio.connected.internal.ui.property;

import com.sysalio.connected.internal.ui.RhmiObjects;
import com.sysalio.connected.internal.ui.RhmiPropertyType;

/**
 * The properties the UI description gives a widget; the widget reads them once the bag is
 * complete.
 */
public class PropertyBag {

    /** Hears that all properties of the bag were read. */
    public interface OnPropertyBagListener {
        void onCompete();
    }

    private final RhmiObjects<Property> mProperties = new RhmiObjects<Property>();
    private OnPropertyBagListener mListener;
    private boolean mComplete;

    public void addProperty(Property property) {
        mProperties.addObject(property);
    }

    /** All properties are in; tells the listener (now or when it is set). */
    public void onComplete() {
        mComplete = true;
        if (mListener != null) {
            mListener.onCompete();
        }
    }

    public void setOnPropertyBagListener(OnPropertyBagListener listener) {
        mListener = listener;
        if (mComplete) {
            listener.onCompete();
        }
    }

    private Object getValue(RhmiPropertyType type) {
        Property property = mProperties.findObjectById(type.toInteger());
        return property != null ? property.getValue() : null;
    }

    /** False when the property is not given. */
    public boolean getBooleanValue(RhmiPropertyType type) {
        return Boolean.TRUE.equals(getValue(type));
    }

    /** 0 when the property is not given. */
    public int getIntValue(RhmiPropertyType type) {
        Object value = getValue(type);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /** Null when the property is not given. */
    public String getStringValue(RhmiPropertyType type) {
        Object value = getValue(type);
        return value != null ? value.toString() : null;
    }
}
