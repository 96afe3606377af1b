package com.example.face_live;

import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;

import java.io.Serializable;

import http.HttpClientHelper;

/**
 * The faceId request: the parameters (GetNonceSignTicket.GetFaceIdParam) go as a JSON body, and
 * the answer carries the faceId in result.
 */
public class GetFaceId {

    public static void requestExec(HttpClientHelper myOkHttp, String url, GetNonceSignTicket.GetFaceIdParam param,
                                   WeReq.a_2<GetFaceIdResponse> callback) {
        myOkHttp.post(url, param.toJson()).execute(callback);
    }

    public static class GetFaceIdResponse implements Serializable {
        public String code;
        public String msg;
        public Result result;
    }

    public static class Result implements Serializable {
        public String faceId;
    }
}
