// Stand-in for Realm Java's RealmConfiguration: the name of a cache (see Realm.java). The schema
// version, migration and UI-thread settings the builder takes change nothing in memory.
package io.realm;

public class RealmConfiguration {
    private final String realmFileName;

    private RealmConfiguration(String realmFileName) {
        this.realmFileName = realmFileName;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
