// Stand-in for Realm Java's io.realm.RealmObject: base class of the entities kept in the in-memory Realm store.
package io.realm;

import io.realm.internal.RealmObjectProxy;

import java.util.List;

public abstract class RealmObject implements RealmObjectProxy {
    /** The store table holding this object; null while it is not stored. */
    transient List<RealmObject> table;

    @Override
    public void realm$injectObjectContext() {
    }

    public final void deleteFromRealm() {
        synchronized (Realm.LOCK) {
            for (int i = 0; table != null && i < table.size(); i++) {
                if (table.get(i) == this) {
                    table.remove(i);
                    table = null;
                    return;
                }
            }
            throw new IllegalStateException("Object is not stored in a Realm");
        }
    }
}
