// Stand-in for Realm Java's io.realm.RealmSchema: the classes of a Realm by name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    public RealmObjectSchema get(String className) {
        RealmObjectSchema schema = classes.get(className);
        if (schema == null) {
            schema = new RealmObjectSchema();
            classes.put(className, schema);
        }
        return schema;
    }
}
