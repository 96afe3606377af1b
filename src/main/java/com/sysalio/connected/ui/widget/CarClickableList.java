package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.property.PropertyBag;

/**
 * A list that can be clicked.
 * 
 */
public class CarClickableList extends CarWidget {

    /**
     * Construct CarClickableList
     * 
     * @param id
     *            the identifier
     * @param name
     *            the name for debugging
     * @param properties
     *            properties of the list
     */
    public CarClickableList(int id, String name, PropertyBag properties) {
        // Passes the id, name and properties straight to CarWidget. This list adds no state or
        // behaviour of its own.
        super(id, name, properties);
    }

}
