/*
 * Holds user id, user type and app id, with no constructor arguments or accessors.
 */
package com.sytenix.timclientlib.model.request;

public class TLoginRequest {
    private String userId;
    private int userType;
    private String appId;
}
