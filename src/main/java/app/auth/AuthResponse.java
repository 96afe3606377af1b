/*
 * Parses the JSON envelope of auth server replies into a flat object. It takes code, curTime, msg,
 * profileId and reqId from the top level, plus one string chosen by key from the nested data
 * object. parseToken and parseData are the two fixed-key entry points used by the token and bind
 * requests.
 */
package app.auth;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthResponse {

    public int code;
    public long curTime;
    public String data;
    public String msg;
    public String profileId;
    public String reqId;

    public static AuthResponse parseData(String data) {
        return parse(data, "s");
    }

    public static AuthResponse parseToken(String data) {
        return parse(data, "token");
    }

    /**
     * Returns null only when the text cannot be read as a JSON object, because that failure
     * happens before response is assigned. A missing data object throws later, is caught, and
     * leaves a response whose data is null. Missing top-level fields become 0 or an empty string,
     * and an empty key also leaves data null.
     */
    public static AuthResponse parse(String data, String key) {
        AuthResponse response = null;
        try {
            JSONObject obj = new JSONObject(data);
            response = new AuthResponse();
            response.code = obj.optInt("code");
            response.curTime = obj.optLong("curTime");
            response.msg = obj.optString("msg");
            response.profileId = obj.optString("profileId");
            response.reqId = obj.optString("reqId");
            JSONObject dataObj = obj.optJSONObject("data");
            if (!TextUtils.isEmpty(key)) {
                response.setData(dataObj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "KwAuthResponse{" +
                "code=" + code +
                ", curTime=" + curTime +
                ", data='" + data + '\'' +
                ", msg='" + msg + '\'' +
                ", profileId='" + profileId + '\'' +
                ", reqId='" + reqId + '\'' +
                '}';
    }
}
