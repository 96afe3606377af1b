package com.sysalio.connected.core.car;

/**
 * A CDS property the CDS monitor observes: its name, the update interval asked for and the value
 * last heard.
 */
public class CdsProperty {

    public final String name;
    public final int interval;
    public String lastKnownValue;

    public CdsProperty(String name, int interval) {
        this.name = name;
        this.interval = interval;
    }

    @Override
    public String toString() {
        return name + "(" + interval + " ms) = " + lastKnownValue;
    }
}
