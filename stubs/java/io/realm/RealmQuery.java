// Stand-in for Realm Java's io.realm.RealmQuery: filters the objects of one class in the in-memory Realm store.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Keeps each condition as a predicate on reflectively read field values and ANDs them all when the
 * query runs.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<RealmObject> table;
    private final List<Predicate<RealmObject>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz, List<RealmObject> table) {
        this.clazz = clazz;
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // An unknown field name throws only when the query runs here; Realm Java rejects it when
        // the condition is added.
        conditions.add(o -> Objects.equals(Realm.value(o, fieldName), value));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        conditions.add(o -> !Objects.equals(Realm.value(o, fieldName), value));
        return this;
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        conditions.add(o -> Realm.value(o, fieldName) instanceof String && ((String) Realm.value(o, fieldName)).endsWith(value));
        return this;
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        conditions.add(o -> Arrays.asList(values).contains(Realm.value(o, fieldName)));
        return this;
    }

    /** Conditions are only ever joined with AND, so a group matches the same rows as its conditions. */
    public RealmQuery<E> beginGroup() {
        return this;
    }

    public RealmQuery<E> endGroup() {
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        synchronized (Realm.LOCK) {
            for (RealmObject o : table) {
                if (conditions.stream().allMatch(c -> c.test(o))) {
                    matches.add(clazz.cast(o));
                }
            }
        }
        return new RealmResults<>(matches);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAll().sort(fieldName, sortOrder);
    }
}
