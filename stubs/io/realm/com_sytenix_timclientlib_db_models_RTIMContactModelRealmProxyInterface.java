// Stand-in for the interface that Realm's annotation processor generates for RTIMContactModel: the
// realmGet$/realmSet$ accessors that the model implements and a managed proxy overrides.
package io.realm;

public interface com_sytenix_timclientlib_db_models_RTIMContactModelRealmProxyInterface {
    String realmGet$alias();
    String realmGet$appId();
    int realmGet$auth();
    String realmGet$avatar();
    String realmGet$contactGroupId();
    String realmGet$contactUserId();
    String realmGet$createTime();
    String realmGet$description();
    int realmGet$id();
    String realmGet$userId();
    void realmSet$alias(String alias);
    void realmSet$appId(String appId);
    void realmSet$auth(int auth);
    void realmSet$avatar(String avatar);
    void realmSet$contactGroupId(String contactGroupId);
    void realmSet$contactUserId(String contactUserId);
    void realmSet$createTime(String createTime);
    void realmSet$description(String description);
    void realmSet$id(int id);
    void realmSet$userId(String userId);
}
