/*
 * Hands the result of a signing request to FaceLivePlugin on the Android main thread.
 * sendSignSuccess and sendSignError pack their arguments into a Bundle on a Message tagged
 * WHAT_SIGN, with arg1 marking success or failure. The main-looper handler then unpacks that
 * Bundle and calls plugin.send or plugin.handleError, so either method may be called from any
 * thread.
 */
package com.example.face_live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

public class AppHandler {
    /**
     * 获取签名
     */
    private static final int WHAT_SIGN = 0x001;

    /**
     * 回调成功标记
     */
    private static final int ARG1_SUCCESS = 0x001;

    /**
     * 回调失败标记
     */
    private static final int ARG1_FAILED = 0x002;

    /**
     * 签名
     */
    private static final String DATA_SIGN = "data_sign";

    /**
     * 错误码
     */
    private static final String DATA_CODE = "data_code";

    /**
     * 错误信息
     */
    private static final String DATA_MSG = "data_msg";

    /**
     * Bundle key for the mode string; handleMessage matches its value against DATA_MODE_DESENSE
     * and DATA_MODE_GRADE_FACEID.
     */
    private static final String DATA_MODE = "data_mode";


    /**
     * 错误数据
     */
    public static final String ERROR_DATA = "-100";

    /**
     * Mode：grade
     */
    public static final String DATA_MODE_GRADE_FACEID = "data_mode_grade_faceId";

    /**
     * Mode：desense
     */
    public static final String DATA_MODE_DESENSE = "data_mode_desense";



    /**
     * Receives every callback this handler makes; it is set only by the constructor.
     */
    private FaceLivePlugin plugin;

    public AppHandler(FaceLivePlugin plugin) {
        this.plugin = plugin;
    }


    /**
     * Bound to the main looper, so plugin callbacks run on the main thread after the sending call
     * has returned, not inside it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if ((msg.what == WHAT_SIGN)) {
                // Any arg1 other than ARG1_SUCCESS takes the error branch.
                if (msg.arg1 == ARG1_SUCCESS) {
                    String aliSign = msg.getData().getString(DATA_SIGN);
                    String appId = msg.getData().getString("appId");
                    String userID = msg.getData().getString("userID");
                    String nonce = msg.getData().getString("nonce");
                    String accessToken = msg.getData().getString("accessToken");
                    // Both known modes start verification in GRADE mode; any other mode value
                    // falls to default and the plugin receives no callback.
                    switch (msg.getData().getString(DATA_MODE)) {
                        case DATA_MODE_DESENSE:
                            plugin.send(FaceVerifyStatus.Mode.GRADE,aliSign,appId,userID,nonce,accessToken);
                            break;
                        case DATA_MODE_GRADE_FACEID:
                            plugin.send(FaceVerifyStatus.Mode.GRADE,aliSign,appId,userID,nonce,accessToken);
                            break;
                        default:
                            break;
                    }
                } else {
                    String errorCode = msg.getData().getString(DATA_CODE);
                    String errorMsg = msg.getData().getString(DATA_MSG);
                    Log.e("AppHandler", "请求失败:[" + errorCode + "]," + errorMsg);
                    plugin.handleError(errorCode, errorMsg);
                }
            }
        }
    };

    /**
     * 签名发起请求失败
     */
    public void sendSignError(String errorCode, String errorMsg) {
        Message message = new Message();
        message.what = WHAT_SIGN;
        message.arg1 = ARG1_FAILED;
        Bundle data = new Bundle();
        data.putString(DATA_CODE, errorCode);
        data.putString(DATA_MSG, errorMsg);
        message.setData(data);
        // Queues the message rather than handling it at once; delivery order follows send order on
        // the main queue.
        handler.sendMessage(message);
    }

    /**
     * 签名发起请求成功
     */
    public void sendSignSuccess(String mode,String aliSign, String appId, String userID, String nonce, String accessToken) {
        Message message = new Message();
        message.what = WHAT_SIGN;
        message.arg1 = ARG1_SUCCESS;
        Bundle data = new Bundle();
        data.putString(DATA_SIGN, aliSign);
        data.putString(DATA_MODE, mode);
        // These literal keys must match the ones handleMessage reads back, or the plugin receives
        // null values.
        data.putString("appId", appId);
        data.putString("userID", userID);
        data.putString("nonce", nonce);
        data.putString("accessToken", accessToken);
        message.setData(data);
        handler.sendMessage(message);
    }


}
