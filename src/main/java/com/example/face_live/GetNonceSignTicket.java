/*
 * Defines the data shapes for the remote face-id and nonce-ticket calls, plus a helper that sends
 * the ticket request as a GET through the shared HTTP helper and hands the outcome to the caller's
 * callback. The plugin fills GetFaceIdParam and logs it through toJson.
 */
package com.example.face_live;

import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import http.HttpClientHelper;

public class GetNonceSignTicket {
    public static void requestExec(HttpClientHelper myOkHttp, String url,
                                   WeReq.a_2<GetNonceSignTicketResponse> callback) {

        // The URL must already carry every query parameter, because no body or extra parameters
        // are added here.
        myOkHttp.get(url).execute(callback);
    }

    public static class GetNonceSignTicketResponse implements Serializable {
        public String code;
        public String msg;

        public List<NonceTicketResponseData> tickets;
    }

    public static class NonceTicketResponseData {
        public String value;
    }

    public static class GetFaceIdParam {
        public String orderNo;
        public String idNo;
        public String name;
        public String sourcePhotoStr;
        public String sourcePhotoType;
        public String userId;
        public String webankAppId;
        public String version = "1.0.0";
        public String sign;
        public String nonce;

        /**
         * Each of the ten fields is stored under its own name, including version, which defaults
         * to "1.0.0". Because a HashMap is used, the key order in the output is not fixed.
         */
        public String toJson() {
            Map<String, Object> map = new HashMap<>();
            map.put("webankAppId", webankAppId);
            map.put("orderNo", orderNo);
            map.put("name", name);
            map.put("idNo", idNo);
            map.put("userId", userId);
            map.put("sourcePhotoStr", sourcePhotoStr);
            map.put("sourcePhotoType", sourcePhotoType);
            map.put("version", version);
            map.put("sign", sign);
            map.put("nonce", nonce);

            JSONObject json = new JSONObject(map);

            return json.toString();
        }
    }

}
