/*
 * Read access to a string-keyed context, either by single key or as a whole map.
 */
package app.logging2;

import java.util.Map;

public interface MappedContext {
    Map getCopyOfContextMap();

    String get(String key);
}
