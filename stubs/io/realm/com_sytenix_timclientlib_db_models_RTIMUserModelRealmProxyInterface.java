// Stand-in for the interface that Realm's annotation processor generates for RTIMUserModel: the
// realmGet$/realmSet$ accessors that the model implements and a managed proxy overrides.
package io.realm;

public interface com_sytenix_timclientlib_db_models_RTIMUserModelRealmProxyInterface {
    String realmGet$accountId();
    int realmGet$active();
    String realmGet$appId();
    int realmGet$auth();
    String realmGet$avatar();
    String realmGet$consumer();
    long realmGet$createTime();
    String realmGet$dealerId();
    String realmGet$dealerName();
    String realmGet$description();
    String realmGet$extra1();
    String realmGet$extra2();
    int realmGet$id();
    String realmGet$name();
    String realmGet$terminal();
    int realmGet$type();
    String realmGet$userId();
    void realmSet$accountId(String accountId);
    void realmSet$active(int active);
    void realmSet$appId(String appId);
    void realmSet$auth(int auth);
    void realmSet$avatar(String avatar);
    void realmSet$consumer(String consumer);
    void realmSet$createTime(long createTime);
    void realmSet$dealerId(String dealerId);
    void realmSet$dealerName(String dealerName);
    void realmSet$description(String description);
    void realmSet$extra1(String extra1);
    void realmSet$extra2(String extra2);
    void realmSet$id(int id);
    void realmSet$name(String name);
    void realmSet$terminal(String terminal);
    void realmSet$type(int type);
    void realmSet$userId(String userId);
}
