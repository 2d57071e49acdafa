// Stand-in for Realm Java's io.realm.RealmResults: the objects a query found in the in-memory Realm store.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Holds a fixed list of the matched objects; unlike Realm Java's auto-updating results, it does
 * not follow later writes to the store.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(o -> (Comparable<Object>) Realm.value(o, fieldName),
                Comparator.nullsFirst(Comparator.<Comparable<Object>>naturalOrder()));
        List<E> sorted = new ArrayList<>(items);
        sorted.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(sorted);
    }

    public boolean deleteAllFromRealm() {
        boolean deleted = !items.isEmpty();
        for (E item : items) {
            item.deleteFromRealm();
        }
        items.clear();
        return deleted;
    }
}
