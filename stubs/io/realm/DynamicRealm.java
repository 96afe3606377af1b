// Stand-in for Realm Java's DynamicRealm, the untyped view a RealmMigration works on. No migration
// runs on the in-memory stand-in (see RealmMigration.java), so none is made.
package io.realm;

public abstract class DynamicRealm {
    public abstract RealmSchema getSchema();
}
