// Stand-in for the interface that Realm's annotation processor generates for RTIMMessageModel: the
// realmGet$/realmSet$ accessors that the model implements and a managed proxy overrides.
package io.realm;

public interface com_sytenix_timclientlib_db_models_RTIMMessageModelRealmProxyInterface {
    String realmGet$appId();
    String realmGet$content();
    long realmGet$createTime();
    int realmGet$localStatus();
    String realmGet$messageUUID();
    int realmGet$msgFrom();
    String realmGet$msgId();
    String realmGet$msgState();
    String realmGet$receiverId();
    long realmGet$sendTime();
    String realmGet$senderId();
    String realmGet$serialNumber();
    String realmGet$specialType();
    int realmGet$status();
    String realmGet$targetId();
    String realmGet$textContent();
    String realmGet$type();
    void realmSet$appId(String appId);
    void realmSet$content(String content);
    void realmSet$createTime(long createTime);
    void realmSet$localStatus(int localStatus);
    void realmSet$messageUUID(String messageUUID);
    void realmSet$msgFrom(int msgFrom);
    void realmSet$msgId(String msgId);
    void realmSet$msgState(String msgState);
    void realmSet$receiverId(String receiverId);
    void realmSet$sendTime(long sendTime);
    void realmSet$senderId(String senderId);
    void realmSet$serialNumber(String serialNumber);
    void realmSet$specialType(String specialType);
    void realmSet$status(int status);
    void realmSet$targetId(String targetId);
    void realmSet$textContent(String textContent);
    void realmSet$type(String type);
}
