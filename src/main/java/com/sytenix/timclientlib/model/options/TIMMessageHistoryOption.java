/*
 * Holds the parameters of a message-history query: conversation type, target conversation ID,
 * starting message ID, search direction and page size. It is a plain mutable bean, and the only
 * logic is the page-size default in getLimit.
 */
package com.sytenix.timclientlib.model.options;

import androidx.annotation.Nullable;

/**
 * 消息历史查询类
 */

public class TIMMessageHistoryOption {

    /**
     * 需要获取的会话类型
     */
    @MessageType
    private String type;

    /**
     * 会话ID
     */
    private String targetId;

    /**
     * 起始消息ID
     */
    private String messageId;

    /**
     * 查询方向
     */
    private String searchDirection;

    /**
     * 查询数量，未设置或不大于0时为15
     */
    private int limit;

    /**
     * Any value of zero or below, including the unset default of 0, reads as 15. So setLimit(-3)
     * gives 15, while setLimit(30) gives 30.
     */
    public int getLimit() {
        return limit <= 0 ? 15 : limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSearchDirection() {
        return searchDirection;
    }

    public void setSearchDirection(String searchDirection) {
        this.searchDirection = searchDirection;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @MessageType
    @Nullable
    public String getType() {
        return type;
    }

    public void setType(@MessageType String type) {
        this.type = type;
    }

    /**
     * Declares no elements and no retention or target, so it has default class retention and
     * serves only as a marker on the type field and its accessors.
     */
    public @interface MessageType {
    }
}
