// Stand-in for Apache Etch's org.apache.etch.util.Resources (Etch is not on Maven Central): the named
// values handed down a transport stack, with an optional related set that lookups fall back on.
package org.apache.etch.util;

import java.util.HashMap;
import java.util.Map;

public class Resources {
    private final Resources related;
    private final Map<String, Object> values = new HashMap<>();

    public Resources() {
        this(null);
    }

    public Resources(Resources related) {
        this.related = related;
    }

    public synchronized Object get(String key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return related != null ? related.get(key) : null;
    }

    public synchronized Object put(String key, Object value) {
        return values.put(key, value);
    }
}
