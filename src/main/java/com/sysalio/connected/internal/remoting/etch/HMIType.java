package com.sysalio.connected.internal.remoting.etch;

/**
 * Generation of the head unit's HMI; HmiTypeHelper reads it by name from the second word of
 * "hmi.type", and the resource locators pick the ui_description and the "id4/", "id5/", "id6/"
 * directories by it.
 */
public enum HMIType {
    ID4,
    ID4PP,
    ID5,
    ID6,
    ID6L;

    /** The name the app's started broadcast carries as its HMI version ("ID5" ...). */
    public String getType() {
        return name();
    }
}
