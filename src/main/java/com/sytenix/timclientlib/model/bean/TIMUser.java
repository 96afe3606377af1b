/*
 * Carries one user's profile as a flat record. It holds a numeric id, account and app scope, a
 * string user id, name and avatar, integer status, type and permission codes, and a creation time.
 * It also holds customer details as a single string, a dealer id and name, a terminal type and two
 * spare strings. There is no validation or derived state: the empty constructor leaves strings
 * null and numbers 0, each setter writes one field independently, and toString prints all
 * seventeen fields.
 */
package com.sytenix.timclientlib.model.bean;

public class TIMUser {
    /**
     *     id: 用户ID
     *     accountId: 企业id
     *     appId: appId
     *     userId: 用户id
     *     name: 名称
     *     avatar: 头像
     *     active: 用户状态
     *     type: 用户类型
     *     auth: 用户权限
     *     description: 描述
     *     createTime: 创建时间
     *     consumer: 顾客信息
     *     dealerId: 坐席工号
     *     dealerName: 坐席昵称
     *     terminal: 终端类型
     *     extra1: 预留字段
     *     extra2: 预留字段
     */
    private int id;
    private String accountId;
    private String appId;
    /**
     * Kept separately from the numeric id; no code here ties the two together, so either can be
     * set without the other.
     */
    private String userId;
    private String name;
    private String avatar;
    /**
     * active, type and auth are plain int codes with no allowed values defined or checked here, so
     * any int is accepted and stored.
     */
    private int active;
    private int type;
    private int auth;
    private String description;
    /**
     * A long, unlike the int codes, so values beyond the int range fit without overflow.
     */
    private long createTime;
    /**
     * Held as one opaque string; any structure inside it is neither parsed nor checked by this
     * class.
     */
    private String consumer;

    private String dealerId;
    private String dealerName;
    private String terminal;
    private String extra1;
    private String extra2;

    /**
     * Needed wherever an instance is built empty and filled through the setters afterwards.
     */
    public TIMUser() {
    }

    public String getAccountId() {
        return accountId;
    }

    public int getActive() {
        return active;
    }

    public String getAppId() {
        return appId;
    }

    public int getAuth() {
        return auth;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getConsumer() {
        return consumer;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDealerId() {
        return dealerId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getDescription() {
        return description;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTerminal() {
        return terminal;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    /**
     * Accepts any int, including 0, which is also the value an unset id reads back, so 0 cannot
     * tell "unset" apart from a real id of 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * String fields appear in single quotes and a null one prints as 'null'; numeric fields appear
     * bare. For example, id 7 with name "Li" and everything else unset begins TIMUser{id=7,
     * accountId='null', appId='null', userId='null', name='Li', and continues through
     * extra2='null'}.
     */
    @Override
    public String toString() {
        return "TIMUser{" +
                "id=" + id +
                ", accountId='" + accountId + '\'' +
                ", appId='" + appId + '\'' +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", active=" + active +
                ", type=" + type +
                ", auth=" + auth +
                ", description='" + description + '\'' +
                ", createTime=" + createTime +
                ", consumer='" + consumer + '\'' +
                ", dealerId='" + dealerId + '\'' +
                ", dealerName='" + dealerName + '\'' +
                ", terminal='" + terminal + '\'' +
                ", extra1='" + extra1 + '\'' +
                ", extra2='" + extra2 + '\'' +
                '}';
    }
}
