/*
 * Base class for fluent widget builders, with T as the concrete builder type. Each setter stores
 * its value and returns getThis(), so chains such as id(...).action(...) keep the subclass type.
 * build() reads the stored values back through the getters.
 */
package com.sysalio.connected.internal.ui.widget;

import com.sysalio.connected.internal.ui.property.PropertyBag;

public abstract class AbstractBuilder<T extends AbstractBuilder<T>> {

    private PropertyBag mPropertyBag;
    /**
     * Stays 0 if id() is never called.
     */
    private int mId;
    private String mText;

    public T properties(final PropertyBag propertyBag) {
        this.mPropertyBag = propertyBag;
        return getThis();
    }

    public T id(final int id) {
        this.mId = id;
        return getThis();
    }

    public T text(final String text) {
        mText = text;
        return getThis();
    }

    /**
     * Subclasses return this; every setter relies on it to return the concrete builder.
     */
    public abstract T getThis();

    public abstract Object build();

    /**
     * @return the propertyBag
     */
    public PropertyBag getProperties() {
        return mPropertyBag;
    }

    /**
     * @return the id
     */
    public int getId() {
        return mId;
    }

    /**
     * @return the text
     */
    public String getText() {
        return mText;
    }
}
