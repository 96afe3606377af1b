/*
 * Extends the session summary with an origin code and separate unread counts for customer and
 * non-customer messages. It declares its own messageStatus and overrides both accessors to use it.
 * For objects of this type, the messageStatus field inside TIMSession is therefore never written
 * through these accessors and stays 0.
 */
package com.sytenix.timclientlib.model.bean;

public class TIMSessionForDmo extends TIMSession {
    private int messageFrom;
    /**
     * Stored independently of the inherited unreadCount and of nonCustomerUnreadCount; nothing
     * here keeps a sum in step.
     */
    private int customerUnreadCount;//DMO顾客未读数
    private int nonCustomerUnreadCount;//非DMO顾客未读数
    private int messageStatus;//消息状态

    public int getCustomerUnreadCount() {
        return customerUnreadCount;
    }

    public int getMessageFrom() {
        return messageFrom;
    }

    @Override
    public int getMessageStatus() {
        return messageStatus;
    }

    public int getNonCustomerUnreadCount() {
        return nonCustomerUnreadCount;
    }

    public void setCustomerUnreadCount(int customerUnreadCount) {
        this.customerUnreadCount = customerUnreadCount;
    }

    public void setMessageFrom(int messageFrom) {
        this.messageFrom = messageFrom;
    }

    @Override
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setNonCustomerUnreadCount(int nonCustomerUnreadCount) {
        this.nonCustomerUnreadCount = nonCustomerUnreadCount;
    }

    /**
     * Base fields are private, so this reads them through getters. It prints only five inherited
     * fields under the TIMSession label and none of this class's own. For example, appId "a",
     * userId "u", targetId "t", sendTime 5 and unreadCount 2 give TIMSession{appId='a',
     * userId='u', targetId='t', sendTime=5, unreadCount=2}.
     */
    @Override
    public String toString() {
        return "TIMSession{" +
                "appId='" + getAppId() + '\'' +
                ", userId='" + getUserId() + '\'' +
                ", targetId='" + getTargetId() + '\'' +
                ", sendTime=" + getSendTime() +
                ", unreadCount=" + getUnreadCount() +
                "}";
    }
}
