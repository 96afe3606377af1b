// Stand-in for Realm Java's RealmMigration. The in-memory Realm stand-in starts each cache empty at
// its configured schema version, so it never has an older file to migrate.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
