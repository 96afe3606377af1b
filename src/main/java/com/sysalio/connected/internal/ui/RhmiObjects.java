package com.sysalio.connected.internal.ui;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The objects of one kind of an app's UI description by id, in the order they were added.
 */
public class RhmiObjects<T extends RhmiObject> implements Iterable<T> {

    private final Map<Integer, T> mObjects = new LinkedHashMap<Integer, T>();

    public void addObject(T object) {
        mObjects.put(object.getId(), object);
    }

    public T findObjectById(int id) {
        return mObjects.get(id);
    }

    /** The objects by id; the map itself, not a copy. */
    public Map<Integer, T> getAll() {
        return mObjects;
    }

    public int size() {
        return mObjects.size();
    }

    @Override
    public Iterator<T> iterator() {
        return mObjects.values().iterator();
    }
}
