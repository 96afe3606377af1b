/*
 * Names the notification type strings for video-call invites and audit messages.
 */
package com.sytenix.timclientlib.common.constans;

/**
 * 通知消息类型
 */

public class TNotifyMessageType {

    public static final String RTC_MEDIA_INVITE = "rtcMediaMessage";//视频通话
    public static final String AUDIT_MESSAGE = "auditMessage";        //审核消息
}
