// Stand-in for Realm Java's io.realm.RealmMigration: moves stored data from an older schema version.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
