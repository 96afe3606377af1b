// Stand-in for the interface that Realm's annotation processor generates for RTIMGroupMemberModel: the
// realmGet$/realmSet$ accessors that the model implements and a managed proxy overrides.
package io.realm;

public interface com_sytenix_timclientlib_db_models_RTIMGroupMemberModelRealmProxyInterface {
    String realmGet$alias();
    String realmGet$appId();
    int realmGet$auth();
    String realmGet$avatar();
    long realmGet$createTime();
    String realmGet$description();
    String realmGet$groupId();
    int realmGet$id();
    int realmGet$index();
    String realmGet$name();
    String realmGet$position();
    String realmGet$terminal();
    int realmGet$type();
    String realmGet$userId();
    void realmSet$alias(String alias);
    void realmSet$appId(String appId);
    void realmSet$auth(int auth);
    void realmSet$avatar(String avatar);
    void realmSet$createTime(long createTime);
    void realmSet$description(String description);
    void realmSet$groupId(String groupId);
    void realmSet$id(int id);
    void realmSet$index(int index);
    void realmSet$name(String name);
    void realmSet$position(String position);
    void realmSet$terminal(String terminal);
    void realmSet$type(int type);
    void realmSet$userId(String userId);
}
