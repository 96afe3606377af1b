/*
 * Builds an immutable map from exactly ten key-value pairs by wrapping each pair in a simple entry
 * and passing the resulting array to Map.ofEntries.
 */
package com.sytenix.timclientlib.manager;

import java.util.AbstractMap;
import java.util.Map;

public abstract class KeyValueMap {

   public static Map toMap(Object key1, Object value1, Object key2, Object value2, Object key3, Object value3, Object key4, Object value4, Object key5, Object value5, Object key6, Object value6, Object key7, Object value7, Object key8, Object value8, Object key9, Object value9, Object key10, Object value10){
      Map.Entry[] entries = new Map.Entry[]{new AbstractMap.SimpleEntry<>(key1, value1), new AbstractMap.SimpleEntry<>(key2, value2), new AbstractMap.SimpleEntry<>(key3, value3), new AbstractMap.SimpleEntry<>(key4, value4), new AbstractMap.SimpleEntry<>(key5, value5), new AbstractMap.SimpleEntry<>(key6, value6), new AbstractMap.SimpleEntry<>(key7, value7), new AbstractMap.SimpleEntry<>(key8, value8), new AbstractMap.SimpleEntry<>(key9, value9), new AbstractMap.SimpleEntry<>(key10, value10)};
      // Map.ofEntries rejects null keys or values with NullPointerException and duplicate keys
      // with IllegalArgumentException, so all ten keys must be distinct and non-null.
      return Map.ofEntries(entries);
   }

}
