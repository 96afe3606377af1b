// Stand-in for Realm Java's RealmSchema, the classes a migration changes (see DynamicRealm.java).
package io.realm;

public abstract class RealmSchema {
    public abstract RealmObjectSchema get(String className);

    public abstract RealmObjectSchema create(String className);
}
