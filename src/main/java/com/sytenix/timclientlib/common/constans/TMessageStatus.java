/*
 * Defines integer codes for a message's send and read lifecycle, plus a string list of every code.
 */
package com.sytenix.timclientlib.common.constans;

import com.sytenix.timclientlib.model.bean.TIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息发送状态常量类
 */

public class TMessageStatus {
    /**
     * Holds the same nine codes as the int constants below, written as strings in ascending order;
     * keep both in step.
     */
    public static final String[] MSG_STATUS_LIST = {"-2", "-1", "0", "1", "2", "3", "4", "5", "8"};
    public static final int MSG_STATUS_SENDING = 0;//"消息发送"
    public static final int MSG_STATUS_SEND_SUCCESS = 1;//"发送成功"
    public static final int MSG_STATUS_UNREAD = 2;//"未读"
    public static final int MSG_STATUS_READ = 3;//"已读"
    public static final int MSG_STATUS_REVOKE = 4;//"撤回"
    /**
     * SEND_FAIL (-1) is the value TSendMessageCallback writes when a send fails.
     */
    public static final int MSG_STATUS_SEND_FAIL = -1;//"消息发送失败"
    public static final int MSG_STATUS_SEND_FAIL_REV = -2;
    public static final int MSG_STATUS_DELETE = 5;//"删除"
    public static final int MSG_STATUS_HOLD = 8;//"保留"
    /**
     * A single static list shared process-wide; ArrayList does no synchronization itself.
     */
    public static final List<TIMMessage> SendingStatus = new ArrayList<>();

}
