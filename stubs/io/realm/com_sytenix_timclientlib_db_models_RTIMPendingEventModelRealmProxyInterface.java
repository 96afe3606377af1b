// Stand-in for the interface that Realm's annotation processor generates for RTIMPendingEventModel: the
// realmGet$/realmSet$ accessors that the model implements and a managed proxy overrides.
package io.realm;

public interface com_sytenix_timclientlib_db_models_RTIMPendingEventModelRealmProxyInterface {
    String realmGet$appId();
    long realmGet$createTime();
    String realmGet$eventType();
    String realmGet$eventValue();
    String realmGet$id();
    long realmGet$processTime();
    int realmGet$status();
    String realmGet$userId();
    void realmSet$appId(String appId);
    void realmSet$createTime(long createTime);
    void realmSet$eventType(String eventType);
    void realmSet$eventValue(String eventValue);
    void realmSet$id(String id);
    void realmSet$processTime(long processTime);
    void realmSet$status(int status);
    void realmSet$userId(String userId);
}
