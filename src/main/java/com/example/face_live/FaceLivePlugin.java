/*
 * Bridges a Flutter method channel named face_live to a native face-verification SDK and reports
 * the outcome through the Flutter Result kept from the triggering call. The openFaceService call
 * copies ready-signed parameters from its arguments into fields and goes straight to
 * openCloudFaceService. That method logs into the SDK and, on success, starts verification. send
 * takes a longer path: getFaceId asks a remote KYC service for a face id, getNonceSignTicket
 * fetches a nonce ticket and re-signs, and only then is openCloudFaceService run. All steps share
 * the credential fields and pendingResult, so these must be set before the SDK is opened.
 */
package com.example.face_live;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.tencent.cloud.huiyansdkface.wehttp2.WeLog;
import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;

import callbacks.FinishCallback;
import callbacks.LoginCallback;

import verification.FaceVerifyResult;
import verification.FaceError;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import http.HttpClientHelper;

public class FaceLivePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private static final String TAG = "FaceLivePlugin";

    /**
     * Configured by initHttp only when an activity attaches, with three timeouts of 20 and
     * body-level logging.
     */
    private HttpClientHelper myOkHttp = new HttpClientHelper();
    /**
     * Sent in the face-id request and covered by its signature; the ticket request and the SDK
     * input use the literal "1.0.0" instead.
     */
    private String version = "1.0.0";
    private String url;
    private Activity activity;
    private MethodChannel channel;
    private FlutterPluginBinding pluginBinding;
    private ActivityPluginBinding activityBinding;
    private String compareType;

    private String userId;
    private String faceId;
    private String orderNo;

    private String host;
    private String sign;
    private String idCard;
    private String realName;
    private String keyLicence;
    private String nonce;
    private String appId;
    private String color;
    private boolean isRecordVideo;
    private boolean isPlayVoice;
    private boolean isIpv6;
    private boolean isEnableCloseEyes;
    private boolean isShowSuccess;
    private boolean isShowFail;
    public AppHandler appHandler;

    private String accessToken;

    private SignUseCase signUseCase;
    /**
     * Holds the result of the latest openFaceService call; every later success or error on these
     * paths replies through it, and a Flutter Result accepts only one reply.
     */
    private MethodChannel.Result pendingResult;

    /**
     * Passes idCard with the appId, userId and nonce fields to signUseCase; a JSONException is
     * only printed.
     */
    private void checkOnId(String idCard, String realName) {
        try {
            signUseCase.executeToken(idCard, appId, userId, nonce);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initHttp() {
        myOkHttp.config()
                .timeout(20L, 20L, 20L)
                // 开启控制台log
                .log(WeLog.Level.BODY);

    }

    // Sorts the non-null values together with the ticket and hashes their concatenation
    private String sign(List<String> values, String apiTicket) {
        if (values == null) {
            throw new NullPointerException("values is null");
        }
        // The caller's list is changed in place: nulls are removed and the ticket is appended.
        values.removeAll(Collections.<String>singleton(null));
        values.add(apiTicket);
        // Sorting in natural string order makes the hash independent of insertion order: ["b",
        // null, "a"] with ticket "c" becomes a, b, c, hashes "abc" and returns
        // A9993E364706816ABA3E25717850C26C9CD0D89D.
        Collections.sort(values);
        StringBuilder sb = new StringBuilder();
        for (String s : values) {
            sb.append(s);
        }
        return Hashing.sha1().hashString(sb, Charsets.UTF_8).toString().toUpperCase();
    }

    /**
     * Signs the app id, user id, version and nonce with the given ticket and sends them with the
     * orderNo field. On code "0" with a result, it stores the returned face id and chains to
     * getNonceSignTicket with the same arguments; every other outcome ends in pendingResult.error.
     */
    public void getFaceId(FaceVerifyStatus.Mode mode, final String ticket, final String appId, final String userId,
                          final String nonce, final String orderNo, final String accessToken) {
        Log.d(TAG, "start getFaceId");
        String url = "https://miniprogram-kyc.tencentcloudapi.com/api/server/getAdvFaceId?orderNo=" + this.orderNo;

        Log.d(TAG, "get faceId url=" + url);

        GetNonceSignTicket.GetFaceIdParam requestParam = new GetNonceSignTicket.GetFaceIdParam();
        requestParam.orderNo = this.orderNo;
        requestParam.webankAppId = appId;
        requestParam.version = version;
        requestParam.userId = userId;
        requestParam.nonce = nonce;

        List<String> values = new ArrayList<>();
        values.add(appId);
        values.add(userId);
        values.add(version);
        values.add(nonce);

        String sign = sign(values, ticket);

        // sign is assigned only after this first log, so the first logged JSON has no sign value
        // and the second one does.
        Log.d(TAG, "入参param：" + requestParam.toJson());
        requestParam.sign = sign;

        Log.d(TAG, "入参param：" + requestParam.toJson());

        GetFaceId.requestExec(myOkHttp, url, requestParam,
                new WeReq.a_2<GetFaceId.GetFaceIdResponse>() {
                    @Override
                    public void onStart(WeReq req) {
                    }

                    @Override
                    public void onSuccess(WeReq req, GetFaceId.GetFaceIdResponse getFaceIdResponse) {

                        if (getFaceIdResponse != null) {

                            String code = getFaceIdResponse.code;
                            // Only the string "0" counts as success, and code must be non-null for
                            // this comparison.
                            if (code.equals("0")) {
                                GetFaceId.Result result = getFaceIdResponse.result;
                                if (result != null) {
                                    Log.d(TAG, "faceId请求成功:" + faceId);
                                    faceId = result.faceId;
                                    getNonceSignTicket(mode, ticket, appId, userId, nonce, orderNo, accessToken);
                                } else {
                                    Log.e(TAG, "faceId请求失败:getFaceIdResponse result is null.");
                                    // A success code without a result body is reported as a login
                                    // error rather than passed on.
                                    pendingResult.error(Constants.FACE_ID_LOGIN_ERROR, "getFaceIdResponse result is null", null);
                                }
                            } else {
                                Log.e(TAG, "faceId请求失败:code=" + code + "msg=" + getFaceIdResponse.msg);
                                pendingResult.error(code, "登录异常(faceId请求失败:code=" + code + "msg=" + getFaceIdResponse.msg, null);
                            }
                        } else {
                            Log.e(TAG, "faceId请求失败:getFaceIdResponse is null.");
                            pendingResult.error(Constants.FACE_ID_LOGIN_ERROR, "getFaceIdResponse result is null", null);
                        }
                    }

                    @Override
                    public void onFailed(WeReq req, WeReq.ErrType errType, int code, String errMsg, IOException ioe) {
                        Log.d(TAG, "faceId请求失败:" + "code=" + code + ",message=" + errMsg);
                        // Transport-level failures carry the HTTP code and message in the error
                        // text.
                        pendingResult.error(Constants.FACE_ID_LOGIN_ERROR, "faceId request error:code=" + code + ",message=" + errMsg, null);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    public void getNonceSignTicket(FaceVerifyStatus.Mode mode, final String ticket, final String appId, final String userId, final String nonce, final String orderNo, final String accessToken) {
        // App id, access token and user id are concatenated into the query as they are, without
        // URL encoding.
        String url = "https://miniprogram-kyc.tencentcloudapi.com/api/oauth2/api_ticket?app_id=" + appId + "&access_token=" + accessToken + "&type=NONCE&version=1.0.0&user_id=" + userId;


        GetNonceSignTicket.requestExec(myOkHttp, url, new WeReq.a_2<GetNonceSignTicket.GetNonceSignTicketResponse>() {

            @Override
            public void onStart(WeReq weReq) {

            }

            @Override
            public void onSuccess(WeReq weReq, GetNonceSignTicket.GetNonceSignTicketResponse getFaceIdResponse) {
                if (getFaceIdResponse != null) {
                    // Uses only the first ticket, so the response must contain at least one.
                    String sign_ticket = getFaceIdResponse.tickets.get(0).value;

                    List<String> values = new ArrayList<>();
                    values.add(appId);
                    values.add(userId);
                    values.add("1.0.0");
                    values.add(nonce);

                    // Replaces the sign field that openCloudFaceService puts into the SDK input.
                    // It covers the same four values as in getFaceId but uses the nonce ticket
                    // instead of the caller's ticket.
                    sign = sign(values, sign_ticket);
                    openCloudFaceService(mode);
                } else {
                    Log.e(TAG, "faceId请求失败:getFaceIdResponse is null.");
                    pendingResult.error(Constants.FACE_ID_LOGIN_ERROR, "getFaceIdResponse result is null", null);
                }
            }

            @Override
            public void onFailed(WeReq weReq, WeReq.ErrType errType, int code, String errMsg, IOException e) {
                Log.d(TAG, "faceId请求失败:" + "code=" + code + ",message=" + errMsg);
                pendingResult.error(Constants.FACE_ID_LOGIN_ERROR, "faceId request error:code=" + code + ",message=" + errMsg, null);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Appending "" turns a null code into the string "null"; with no pending call the error is
     * dropped.
     */
    public void handleError(String code, String message) {
        if (pendingResult != null) {
            pendingResult.error(code + "", message, null);
        }
    }


    /**
     * Uses pluginBinding's messenger, so onAttachedToEngine must have run first; a reattach after
     * a configuration change repeats all of this and replaces the handler, use case, activity and
     * channel.
     */
    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityBinding) {
        appHandler = new AppHandler(this);
        this.signUseCase = new SignUseCase(this.appHandler);
        this.initHttp();
        activity = activityBinding.getActivity();

        this.activityBinding = activityBinding;
        // The name must match the channel name used on the Dart side.
        channel = new MethodChannel(pluginBinding.getBinaryMessenger(), "face_live");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // 保存plugin绑定（为后续的onAttachedToActivity铺垫）
        this.pluginBinding = flutterPluginBinding;
    }

    /**
     * Only references are dropped here; onDetachedFromEngine unregisters the call handler only
     * while channel is still non-null.
     */
    @Override
    public void onDetachedFromActivity() {
        this.activityBinding = null;
        channel = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        this.activityBinding = null;
        channel = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        this.pluginBinding = null;
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // This path skips getFaceId, so the arguments must already hold a valid faceId and sign.
        // The mode is fixed to GRADE, and the reply comes later from the SDK callbacks, not from
        // this method.
        if (call.method.equals("openFaceService")) {
            pendingResult = result;

            appId = call.argument("webankAppId");
            keyLicence = call.argument("sdkLicense");
            orderNo = call.argument("orderNo");
            userId = call.argument("userId");
            faceId = call.argument("faceId");
            nonce = call.argument("nonce");
            sign = call.argument("sign");

            openCloudFaceService(FaceVerifyStatus.Mode.GRADE);
        } else {
            result.notImplemented();
        }
    }


    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    /**
     * Packs the shared fields into a Bundle. color and compareType are null, and the two booleans
     * false, unless assigned beforehand.
     */
    public void openCloudFaceService(FaceVerifyStatus.Mode mode) {
        Log.d(TAG, "openCloudFaceService");
        Bundle inputData = new Bundle();

        inputData.putSerializable("inputData",
                new WbCloudFaceVerifySdk.InputData(faceId, orderNo, appId, "1.0.0", nonce, userId,
                        sign, mode, keyLicence));

        // 设置刷脸页面主题色
        inputData.putString("colorMode", color);
        inputData.putBoolean("videoUpload", isRecordVideo);
        // 播放刷脸过程中的语音提示
        inputData.putBoolean("playVoice", isPlayVoice);
        inputData.putString("compareType", compareType);

        Log.d(TAG, "WbCloudFaceVerifySdk initSdk：" + inputData.toString());
        // Results arrive in two stages: only onLoginSuccess goes on to the second SDK call, whose
        // FinishCallback delivers the verification result.
        WbCloudFaceVerifySdk.a().b(activity, inputData, new LoginCallback() {
            //本回调为登录接口回调，请在下方处理登录结果
            @Override
            public void onLoginFailed(FaceError error) {
                Log.i(TAG, "onLoginFailed!");
                if (error != null) {
                    Log.d(TAG, "登录失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                    // Parameter-domain errors map to PRAM_ERROR, other domains to
                    // FACE_ID_LOGIN_ERROR, and a null error to UNKNOWN; getDomain must return
                    // non-null here.
                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        pendingResult.error(Constants.PRAM_ERROR, "传入参数有误！" + error.getDesc(), null);
                    } else {
                        pendingResult.error(Constants.FACE_ID_LOGIN_ERROR, "登录刷脸sdk失败！" + error.getDesc(), null);
                    }
                } else {
                    Log.e(TAG, "sdk返回error为空！");
                    pendingResult.error(Constants.UNKNOWN, "unknown error！", null);
                }
            }

            //本回调为登录成功回调
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "onLoginSuccess");
                //登录成功后，开始调用刷脸接口，启动刷脸界面，并返回刷脸结果
                WbCloudFaceVerifySdk.a().c(activity, new FinishCallback() {
                    //此处为开始刷脸回调，请在下方处理刷脸结果
                    @Override
                    public void onFinish(FaceVerifyResult result) {
                        //刷脸完成，处理刷脸结果
                        if (result != null) {
                            if (result.isSuccess()) {
                                //刷脸成功
                                Log.d(TAG, "刷脸成功! liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                // A successful verification replies with the order number, not
                                // with the rates that are logged.
                                pendingResult.success(orderNo);
                            } else {
                                //刷脸失败
                                //注意：错误信息有可能是空，需要判空处理
                                FaceError error = result.getError();
                                if (error != null) {
                                    Log.d(TAG, "刷脸失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());

                                    // Compare-server failures only add a log line; the reply still
                                    // carries the SDK's own code and reason.
                                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                        Log.d(TAG, "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                    }
                                    pendingResult.error(error.getCode(), error.getReason(), null);
                                } else {
                                    Log.e(TAG, "sdk返回error为空！");
                                    pendingResult.error(Constants.UNKNOWN, "unknown error！", null);
                                }
                            }
                        } else {
                            Log.e(TAG, "sdk返回结果为空！");
                            pendingResult.error(Constants.UNKNOWN, "unknown error！", null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the remote path in GRADE mode, with the orderNo field read inside getFaceId, so
     * orderNo and pendingResult must already be set.
     */
    public void send(FaceVerifyStatus.Mode mode, String ticket, String appId, String userId, String nonce, String accessToken) {
        getFaceId(FaceVerifyStatus.Mode.GRADE, ticket, appId, userId, nonce, orderNo, accessToken);
    }
}
