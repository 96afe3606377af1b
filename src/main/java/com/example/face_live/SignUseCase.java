/*
 * Obtains signing data through a chain of HTTP calls and reports the outcome to an AppHandler.
 * executeToken requests an access token, and its success callback starts executeSignTicket with
 * that token. That callback takes the first ticket's value and hands it to processBody, which
 * calls the handler's sendSignSuccess. execute separately requests a URL built by getUrl. Every
 * failure, whether a transport error or a body lacking the expected field, goes through
 * requestError, which logs it and calls sendSignError; all requests share the one client set up in
 * the constructor.
 */
package com.example.face_live;

import android.util.Log;

import com.tencent.cloud.huiyansdkface.wehttp2.WeLog;
import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

import tq.m_2;

public class SignUseCase{

    /**
     * Single client shared by all three request methods; it is configured by initHttp in the
     * constructor before any request can be made.
     */
    private m_2 myOkHttp;
    /**
     * Receives every outcome: sendSignSuccess from processBody and sendSignError from
     * requestError.
     */
    private AppHandler handler;

    private final static String TAG="SignUseCase";

    public SignUseCase(AppHandler h) {
        myOkHttp=new m_2();
        handler=h;
        // initHttp runs last so it acts on the client just assigned above.
        initHttp();
    }

    private String getSerialNumber(){

        Date date=new Date(System.currentTimeMillis());
        SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String str=format.format(date);

        Random r = new Random();
        int n = r.nextInt(999999);
        String res = str + "APP" + "9" + String.format("%06d", n);
        Log.d("serialNumber",res);
        return res;
    }


    private String getTime(){
        Date date=new Date(System.currentTimeMillis());
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str=format.format(date);
        return str;
    }
    /**
     * 获取到token的地址
     */
    private String getTokenUrl(){
        String url = "https://miniprogram-kyc.tencentcloudapi.com" + "/api/oauth2/access_token" + "?app_id=" + "YOUR_APP_ID" + "&secret=" + "" + "&grant_type=client_credential&version=1.0.0";
        Log.d(TAG, "get sign url=" + url);
        return url;
    }

    /**
     * 获取到签名的地址
     */
    private String getUrl(String mode, String app_id, String user_id, String order_no){
        // The path depends on mode: exactly "data_mode_grade_faceId" selects
        // /ems-partner/cert/sign, and any other value selects /ems-partner/cert/signature. mode
        // must be non-null because equals is called on it. order_no is sent as the nonce, so
        // order_no "A1" yields "&nonce=A1".
        String url = "https://miniprogram-kyc.tencentcloudapi.com"
                +
                (mode.equals("data_mode_grade_faceId")? "/ems-partner/cert/sign":"/ems-partner/cert/signature")
                +
                "?appid=" + app_id + "&nonce=" + order_no +"&userid=" + user_id;
        Log.d(TAG, "get sign url=" + url);
        return url;
    }

    private void initHttp(){
        // Called only from the constructor, so this chain runs once on the shared client.
        myOkHttp.d().E(20,20,20).A(WeLog.Level.BODY);
    }


    /**
     * End of the token-then-ticket chain: the ticket from executeSignTicket is forwarded with the
     * user, order and token, plus the app id literal, to the handler's success callback.
     */
    private void processBody(String mode, String ticket, String user_id, String order_no, String token){
        //获取到ticket做签名
        handler.sendSignSuccess(mode, ticket, "YOUR_APP_ID", user_id, order_no, token);
    }

    public void execute(final String mode, String app_id, final String user_id, final String order_no) throws JSONException {
        requestExec(getUrl(mode, app_id, user_id, order_no), new WeReq.a_2<SignResponse>() {
            @Override
            public void onFailed(WeReq request, WeReq.ErrType errType, int httpCode, String httpMsg, IOException e) {
                // The int status becomes a string because requestError takes string codes, e.g.
                // 404 becomes "404".
                requestError(httpCode + "", httpMsg);
            }


            @Override
            public void onSuccess(WeReq request, SignResponse response) {
                // A body without response_data reports the server's ret_code and ret_msg; no body
                // at all reports AppHandler.ERROR_DATA.
                if (response == null || response.response_data == null) {
                    if (response != null) {
                        requestError(response.ret_code, response.ret_msg);

                    } else {
                        requestError(AppHandler.ERROR_DATA, "get response is null");
                    }
                }
            }

            @Override
            public void onStart(WeReq request) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void executeSignTicket(final String mode, final String user_id, final String order_no, final String token) throws JSONException {
        // The token from executeToken goes into the query as access_token with type=SIGN; mode,
        // user_id and order_no are not sent and only travel on to processBody through the captured
        // finals.
        requestSignTicketExec("https://miniprogram-kyc.tencentcloudapi.com/api/oauth2/api_ticket?app_id=YOUR_APP_ID&access_token=" + token + "&type=SIGN&version=1.0.0", new WeReq.a_2<SignTicketResponse>() {
            @Override
            public void onFailed(WeReq request, WeReq.ErrType errType, int httpCode, String httpMsg, IOException e) {
                requestError(httpCode + "", httpMsg);
            }

            @Override
            public void onSuccess(WeReq request, SignTicketResponse response) {
                // Success requires a body with a non-null tickets list, and only the first
                // ticket's value is used.
                if (response != null && response.tickets != null) {
                    SignTicketResponseData data = response.tickets.get(0);
                    String value = data.value;
                    processBody(mode,value,user_id,order_no,token);

                } else {
                    if (response != null) {
                        // Unlike SignResponse, this body reports errors in code and msg.
                        requestError(response.code, response.msg);
                    } else {
                        requestError(AppHandler.ERROR_DATA, "get response is null");
                    }
                }
            }

            @Override
            public void onStart(WeReq request) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    public void executeToken(final String mode, String app_id, final String user_id, final String order_no) throws JSONException {
        // First step of the chain: mode, user_id and order_no are carried in the callback for the
        // later steps rather than sent with this request.
        requestTokenExec(getTokenUrl(), new WeReq.a_2<TokenResponse>() {
            @Override
            public void onFailed(WeReq request, WeReq.ErrType errType, int httpCode, String httpMsg, IOException e) {
                requestError(httpCode + "", httpMsg);
            }

            @Override
            public void onSuccess(WeReq request, TokenResponse response) {
                // A non-null access_token starts the ticket request with it; otherwise the body's
                // code and msg, or ERROR_DATA when there is no body, go to the handler.
                if (response != null && response.access_token != null) {
                    try {
                        executeSignTicket(mode, user_id, order_no, response.access_token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (response != null) {
                        requestError(response.code, response.msg);
                    } else {
                        requestError(AppHandler.ERROR_DATA, "get response is null");
                    }
                }
            }

            @Override
            public void onStart(WeReq request) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The three request methods issue the same call and differ only in the callback's response
     * type.
     */
    public void requestExec(String url, WeReq.a_2<SignResponse> callback) throws JSONException {
        myOkHttp.e(url).r(callback);
    }

    public void requestSignTicketExec(String url, WeReq.a_2<SignTicketResponse> callback) throws JSONException {
        myOkHttp.e(url).r(callback);
    }

    public void requestTokenExec(String url, WeReq.a_2<TokenResponse> callback) throws JSONException {
        myOkHttp.e(url).r(callback);
    }

    /**
     * Shared sink for every failure in this class: logs code and message, then forwards them to
     * the handler.
     */
    private void requestError(String code,String message){
        Log.d(TAG,"签名请求失败:"+"code="+code+",message="+message);
        handler.sendSignError(code,message);
    }

    /**
     * Body of the token request; a non-null access_token is the success test in executeToken, else
     * code and msg describe the error.
     */
    public static class TokenResponse implements Serializable {
        public String access_token;
        public String code;
        public String msg;
    }

    public static class SignTicketResponse implements Serializable {
        public String code;
        public String msg;
        /**
         * Ticket list from the ticket request; executeSignTicket reads only the element at index
         * 0.
         */
        public List<SignTicketResponseData> tickets;
    }

    public static class SignResponse implements Serializable {
        public String ret_code;
        public String ret_msg;
        /**
         * Raw key/value data of a sign response; execute treats null here as a failure.
         */
        public Map<String, String> response_data;
    }

    public static class SignResponseData {
        public String sign;
        public String appId;
        public String nonceStr;
        public String userId;

        /**
         * Copies the sign, appId, userId and nonceStr entries out of the raw map; a key absent
         * from the map leaves its field null.
         */
        public SignResponseData(Map<String, String> data) {
            this.sign = data.get("sign");
            this.appId = data.get("appId");
            this.userId = data.get("userId");
            this.nonceStr = data.get("nonceStr");
        }
    }

    public static class SignTicketResponseData {
        /**
         * Ticket string that processBody passes to the handler as the ticket.
         */
        public String value;
    }
}
