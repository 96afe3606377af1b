// Stand-in for Realm Java's Sort, the order of a RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
