/*
 * Upgrades the stored Realm schema of News step by step; newVersion is never read, and only
 * versions 5, 6 and 7 are changed.
 */
package com.garrevex.android.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class LionMigration implements RealmMigration{
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 5){
            schema.get("News").addField("showStyle", String.class);
            // Bumping the local copy lets a version-5 file fall through into the next step.
            oldVersion++;
        }
        // Schemas at version 6 and 7 (a 5 has become 6 above) receive these three fields.
        if (oldVersion == 6 || oldVersion == 7){
            schema.get("News")
                .addField("status", int.class)
                .addField("collectId", String.class)
                .addField("allowComment", int.class);
        }
    }
}
