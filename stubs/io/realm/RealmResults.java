// Stand-in for Realm Java's RealmResults: the objects a RealmQuery found, in its order. They are
// the cached objects themselves (see Realm.java), so a change made to one is in the cache.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public boolean deleteAllFromRealm() {
        if (objects.isEmpty()) {
            return false;
        }
        realm.delete(clazz, objects);
        objects.clear();
        return true;
    }

    public void setInt(String fieldName, int value) {
        for (E object : objects) {
            Realm.setField(object, Realm.field(clazz, fieldName), value);
        }
    }

    public OrderedRealmCollectionSnapshot<E> createSnapshot() {
        return new OrderedRealmCollectionSnapshot<>(new ArrayList<>(objects));
    }
}
