// Stand-in for the interface that Realm's annotation processor generates for RTIMSessionModel: the
// realmGet$/realmSet$ accessors that the model implements and a managed proxy overrides.
package io.realm;

public interface com_sytenix_timclientlib_db_models_RTIMSessionModelRealmProxyInterface {
    String realmGet$appId();
    String realmGet$at();
    String realmGet$lastMessageDesc();
    String realmGet$lastMessageId();
    String realmGet$lastMessageType();
    String realmGet$latestMessage();
    int realmGet$messageStatus();
    long realmGet$sendTime();
    int realmGet$sessionType();
    String realmGet$targetId();
    int realmGet$unreadCount();
    String realmGet$userId();
    void realmSet$appId(String appId);
    void realmSet$at(String at);
    void realmSet$lastMessageDesc(String lastMessageDesc);
    void realmSet$lastMessageId(String lastMessageId);
    void realmSet$lastMessageType(String lastMessageType);
    void realmSet$latestMessage(String latestMessage);
    void realmSet$messageStatus(int messageStatus);
    void realmSet$sendTime(long sendTime);
    void realmSet$sessionType(int sessionType);
    void realmSet$targetId(String targetId);
    void realmSet$unreadCount(int unreadCount);
    void realmSet$userId(String userId);
}
