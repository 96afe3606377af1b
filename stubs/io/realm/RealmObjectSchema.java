// Stand-in for Realm Java's RealmObjectSchema, one class's columns as a migration changes them (see
// DynamicRealm.java).
package io.realm;

public abstract class RealmObjectSchema {
    public abstract RealmObjectSchema addField(String fieldName, Class<?> fieldType);

    public abstract RealmObjectSchema removeField(String fieldName);

    public abstract RealmObjectSchema renameField(String currentFieldName, String newFieldName);

    public abstract RealmObjectSchema addPrimaryKey(String fieldName);

    public abstract RealmObjectSchema transform(Function function);

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
