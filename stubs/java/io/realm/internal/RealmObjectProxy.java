// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy: the hook an entity's constructor calls.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
