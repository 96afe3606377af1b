/*
 * Holds the settings a client passes when it connects: access token, app id, user id and type,
 * status, a JSON decode map, free-form tags and two flags. Only userType, kickout and Offline
 * start with set values (1, true and false). Every other field stays null or zero until its setter
 * is called, and each accessor only reads or writes its own field.
 */
package com.sytenix.timclientlib.model.options;

import java.util.HashMap;

import org.json.JSONObject;

public class TIMConnectOption {

    private String accessToken;
    private String appId;
    private JSONObject decodeMap;
    private String status;
    /**
     * Tags are looked up by string key. setTag replaces any earlier value for the same key, and
     * getTag returns null for a key that was never set.
     */
    private final HashMap<String, Object> tags = new HashMap<>();
    private String userId;
    /**
     * Starts at 1 rather than 0. No setter checks the range of this value or of UserComment.
     */
    private int userType = 1;
    private int UserComment;
    private boolean kickout = true;
    private boolean Offline = false;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public JSONObject getDecodeMap() {
        return decodeMap;
    }

    public String getStatus() {
        return status;
    }

    public Object getTag(String key) {
        return tags.get(key);
    }

    public int getUserComment() {
        return UserComment;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isKickout() {
        return kickout;
    }

    public boolean isOffline() {
        return Offline;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDecodeMap(JSONObject decodeMap) {
        this.decodeMap = decodeMap;
    }

    public void setKickout(boolean kickout) {
        this.kickout = kickout;
    }

    public void setOffline(boolean offline) {
        Offline = offline;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String key, Object value) {
        tags.put(key, value);
    }

    public void setUserComment(int userComment) {
        UserComment = userComment;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
