// Stand-in for Realm Java's io.realm.RealmConfiguration: names the in-memory Realm store to open.
package io.realm;

public class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    /** A store lives only as long as the process, so it is always at the current schema and never migrated. */
    public static class Builder {
        private String name = "default.realm";

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
