// Stand-in for Realm Java's io.realm.Realm: an in-memory object store per configuration name, shared by the process.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps objects in per-class lists inside one map per configuration name, shared by every instance
 * under one lock; unlike Realm Java, nothing outlives the process and instances are not tied to a
 * thread.
 */
public class Realm {
    static final Object LOCK = new Object();
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> store;

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        synchronized (LOCK) {
            Map<Class<?>, List<RealmObject>> store = STORES.get(defaultConfiguration.name);
            if (store == null) {
                store = new HashMap<>();
                STORES.put(defaultConfiguration.name, store);
            }
            return new Realm(store);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, table(clazz));
    }

    /**
     * Empty: Realm Java throws on writes outside a transaction, but this stub accepts writes at
     * any time.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * An exception from the transaction keeps the writes made so far; Realm Java cancels the
     * transaction.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /** Stores a copy of the object, or copies its fields onto the stored object with the same primary key. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (LOCK) {
            List<RealmObject> table = table(object.getClass());
            Field key = primaryKey(object.getClass());
            RealmObject managed = null;
            // Without a @PrimaryKey field this adds a new object every time, where Realm Java
            // throws IllegalArgumentException instead.
            for (int i = 0; key != null && managed == null && i < table.size(); i++) {
                if (Objects.equals(read(key, table.get(i)), read(key, object))) {
                    managed = table.get(i);
                }
            }
            if (managed == null) {
                managed = newInstance(object.getClass());
                managed.table = table;
                table.add(managed);
            }
            copyFields(object, managed);
            return (E) managed;
        }
    }

    /** An unmanaged copy of a stored object: it stays readable and can be changed outside a transaction. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Unstored objects are copied too; Realm Java throws IllegalArgumentException for them.
        synchronized (LOCK) {
            RealmObject copy = newInstance(object.getClass());
            copyFields(object, copy);
            return (E) copy;
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    private static void copyFields(RealmObject from, RealmObject to) {
        for (Class<?> c = from.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    write(f, to, read(f, from));
                }
            }
        }
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealmOrUpdate(object));
        }
        return managed;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (LOCK) {
            List<RealmObject> table = table(clazz);
            for (RealmObject object : table) {
                object.table = null;
            }
            table.clear();
        }
    }

    public void deleteAll() {
        synchronized (LOCK) {
            for (Class<?> clazz : new ArrayList<>(store.keySet())) {
                delete(clazz.asSubclass(RealmObject.class));
            }
        }
    }

    /**
     * Empty: the instance stays usable, unlike Realm Java, which throws on use after close.
     */
    public void close() {
    }

    private List<RealmObject> table(Class<?> clazz) {
        synchronized (LOCK) {
            List<RealmObject> table = store.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                store.put(clazz, table);
            }
            return table;
        }
    }

    static Object value(RealmObject object, String fieldName) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return read(f, object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + object.getClass().getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Object read(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field f, Object object, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
