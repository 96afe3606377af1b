// Stand-in for Realm Java's OrderedRealmCollectionSnapshot: the objects of a RealmResults as they
// were when it was taken.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class OrderedRealmCollectionSnapshot<E> extends ArrayList<E> {
    OrderedRealmCollectionSnapshot(Collection<E> objects) {
        super(objects);
    }
}
