/*
 * Upgrades the stored Realm schema one step at a time from an older version to the current layout.
 * Each if block handles one source version, changes the schema, then moves oldVersion forward. The
 * blocks therefore form a chain: a database at version 2 passes through every block in order,
 * while one at version 8 starts at the block for 8. A version below 2 matches no block and leaves
 * the schema untouched. Every schema.get is wrapped in Objects.requireNonNull, so a class missing
 * from the schema throws NullPointerException and the migration fails rather than skipping that
 * step.
 */
package com.sytenix.timclientlib.db;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Objects;

/**
 * 数据库版本迁移
 *
 */
public class Migration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Adds two int columns and one String column to group members. Existing rows get 0 for the
        // ints and null for description.
        if (oldVersion == 2) {
            Objects.requireNonNull(schema.get("RTIMGroupMemberModel"))
                    .addField("type", int.class)
                    .addField("auth", int.class)
                    .addField("description", String.class);
            oldVersion++;
        }
        // Versions 3 and 4 share this block. It turns appId into a String on three classes using
        // the same four steps: add a temporary String column, copy each row's value as text, drop
        // the old column, then rename the temporary one to appId. The copy must run before
        // removeField because it reads the old column, and the rename only works once the name
        // appId is free.
        if (oldVersion == 3 || oldVersion == 4) {
            Objects.requireNonNull(schema.get("RTIMContactModel"))
                    .addField("appId_temp", String.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // String.valueOf turns a stored 1001 into "1001". A null stored value
                            // becomes the text "null", not a null String.
                            Object appId = obj.get("appId");
                            obj.setString("appId_temp", String.valueOf(appId));
                        }
                    })
                    .removeField("appId")
                    .renameField("appId_temp", "appId");
            Objects.requireNonNull(schema.get("RTIMGroupMemberModel"))
                    .addField("appId_temp", String.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            Object appId = obj.get("appId");
                            obj.setString("appId_temp", String.valueOf(appId));
                        }
                    })
                    .removeField("appId")
                    .renameField("appId_temp", "appId");
            Objects.requireNonNull(schema.get("RTIMGroupModel"))
                    .addField("appId_temp", String.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            Object appId = obj.get("appId");
                            obj.setString("appId_temp", String.valueOf(appId));
                        }
                    })
                    .removeField("appId")
                    .renameField("appId_temp", "appId");
            // Assigned rather than incremented because this block is entered from either 3 or 4.
            oldVersion = 5;
        }
        if (oldVersion == 5) {
            Objects.requireNonNull(schema.get("RTIMSessionModel"))
                    .addField("at", String.class);
            oldVersion++;
        }
        if (oldVersion == 6) {
            // Creates the user class only when it is absent, so a schema that already holds it
            // passes this step without error. Either way, the version 7 block can then rely on it
            // existing. userId is its primary key, so stored userId values must be unique.
            if (schema.get("RTIMUserModel") == null) {
                Objects.requireNonNull(schema.create("RTIMUserModel"))
                        .addField("id", int.class)
                        .addField("accountId", String.class)
                        .addField("appId", String.class)
                        .addField("userId", String.class)
                        .addField("name", String.class)
                        .addField("avatar", String.class)
                        .addField("active", int.class)
                        .addField("type", int.class)
                        .addField("auth", int.class)
                        .addField("description", String.class)
                        .addField("createTime", long.class)
                        .addPrimaryKey("userId");
            }
            // Sits outside the inner if so the chain advances whether or not the class was
            // created.
            oldVersion++;
        }
        if (oldVersion == 7) {
            Objects.requireNonNull(schema.get("RTIMUserModel"))
                    .addField("consumer", String.class)
                    .addField("dealerId", String.class)
                    .addField("dealerName", String.class)
                    .addField("terminal", String.class)
                    .addField("extra1", String.class)
                    .addField("extra2", String.class);
            Objects.requireNonNull(schema.get("RTIMGroupMemberModel"))
                    .addField("position", String.class)
                    .addField("terminal", String.class);
            Objects.requireNonNull(schema.get("RTIMGroupModel"))
                    .addField("groupType", int.class);
            oldVersion++;
        }
        if (oldVersion == 8) {
            Objects.requireNonNull(schema.get("RTIMMessageModel"))
                    .addField("msgState", String.class);
            oldVersion++;
        }
        if (oldVersion == 9) {
            Objects.requireNonNull(schema.get("RTIMMessageModel"))
                    .addField("specialType", int.class);
            oldVersion++;
        }
        // Uses the same add, copy, remove and rename pattern as appId, turning the int specialType
        // added at version 9 into a String. Rows that received the default 0 in that step now hold
        // "0".
        if (oldVersion == 10) {
            Objects.requireNonNull(schema.get("RTIMMessageModel"))
                    .addField("specialType_temp", String.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            Object specialType = obj.get("specialType");
                            obj.setString("specialType_temp", String.valueOf(specialType));
                        }
                    })
                    .removeField("specialType")
                    .renameField("specialType_temp", "specialType");
            oldVersion++;
        }
        if (oldVersion == 11) {
            Objects.requireNonNull(schema.get("RTIMSessionModel"))
                    .addField("latestMessage", String.class);
            oldVersion++;
        }
        // Last step in the chain; oldVersion is not advanced here because no later block reads it.
        if (oldVersion == 12) {
            Objects.requireNonNull(schema.get("RTIMMessageModel"))
                    .addField("serialNumber", String.class);
        }
    }
}
