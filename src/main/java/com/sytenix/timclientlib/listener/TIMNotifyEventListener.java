package com.sytenix.timclientlib.listener;

import com.sytenix.timclientlib.model.bean.TIMMessage;
import com.sytenix.timclientlib.model.bean.TIMSession;

import java.util.List;

/**
 * Callbacks for session and message events. Deletions and reads arrive as lists, so one call can
 * carry several messages.
 */
public interface TIMNotifyEventListener {
    void onSessionPriority(TIMSession session, int priority);

    void onSessionDelete(String sessionId, boolean localStore);

    void onMessageClear(String sessionId, boolean localStore);

    void onMessageDelete(List<TIMMessage> messages, boolean localStore);

    void onMessageReceiveAck(String requestId);

    void onMessageRead(List<TIMMessage> readMessages);

    void onMessageRecall(TIMMessage message, boolean isCustomer);

    void onMessageUpdate(TIMMessage message);

    void onMessageGroupEvent(String chatSessionId, String sensitivePayload);
}
