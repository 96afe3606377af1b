// Stand-in for the interface that Realm's annotation processor generates for RTIMGroupModel: the
// realmGet$/realmSet$ accessors that the model implements and a managed proxy overrides.
package io.realm;

public interface com_sytenix_timclientlib_db_models_RTIMGroupModelRealmProxyInterface {
    String realmGet$appId();
    String realmGet$avatar();
    String realmGet$createTime();
    String realmGet$description();
    String realmGet$groupId();
    int realmGet$groupType();
    int realmGet$id();
    String realmGet$lastUsedDate();
    String realmGet$name();
    String realmGet$ownerUserId();
    void realmSet$appId(String appId);
    void realmSet$avatar(String avatar);
    void realmSet$createTime(String createTime);
    void realmSet$description(String description);
    void realmSet$groupId(String groupId);
    void realmSet$groupType(int groupType);
    void realmSet$id(int id);
    void realmSet$lastUsedDate(String lastUsedDate);
    void realmSet$name(String name);
    void realmSet$ownerUserId(String ownerUserId);
}
