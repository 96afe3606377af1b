/*
 * Parses the JSON reply of the authorize request into status, msg, result, authorization code and
 * redirect URI, each read by name from the top-level object. AuthClient reads only status, msg and
 * the code.
 */
package app.auth;

import android.text.TextUtils;

import org.json.JSONObject;

public class AuthResult {
    public int status;
    public String msg;
    public String authCode;
    public String result;

    public String redirectUri;

    /**
     * Returns null for null or empty text and for text that is not a JSON object. Otherwise every
     * field is filled, with 0 or an empty string when its key is absent.
     */
    public static AuthResult parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        AuthResult result = null;
        try {
            JSONObject json = new JSONObject(data);
            result = new AuthResult();
            result.setStatus(json.optInt("status"));
            result.setMsg(json.optString("msg"));
            result.setResult(json.optString("result"));
            result.setAuthCode(json.optString("authorizationCode"));
            result.setRedirectUri(json.optString("redirect_uri"));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
