// Stand-in for Realm Java's DynamicRealmObject, a row as a migration's transform sees it (see
// DynamicRealm.java).
package io.realm;

public abstract class DynamicRealmObject {
    public abstract <E> E get(String fieldName);

    public abstract void setString(String fieldName, String value);
}
