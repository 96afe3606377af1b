package com.sytenix.timclientlib.utils;

import java.util.Map;

/**
 * Extra fields put into the push payload of every sent message.
 */
public class TIMPushManager {

    private static Map<String, String> sSendPushExtra;

    public static Map<String, String> getSendPushExtra() {
        return sSendPushExtra;
    }

    public static void setSendPushExtra(Map<String, String> sendPushExtra) {
        sSendPushExtra = sendPushExtra;
    }
}
