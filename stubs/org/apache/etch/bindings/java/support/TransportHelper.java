// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.TransportHelper: the base of the
// generated service helpers.
package org.apache.etch.bindings.java.support;

import org.apache.etch.util.Resources;

public class TransportHelper {
    /** A resource set of one's own, falling back on the given one (which may be null). */
    public static Resources initResources(Resources resources) {
        return new Resources(resources);
    }
}
