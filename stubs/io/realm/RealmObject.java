// Stand-in for Realm Java's RealmObject, the base class of the cached models (see Realm.java).
package io.realm;

public abstract class RealmObject {
}
