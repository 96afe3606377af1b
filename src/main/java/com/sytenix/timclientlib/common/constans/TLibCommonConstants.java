/*
 * Holds library-wide constants: vendor name, custom message type strings, the Realm schema
 * version, session contact flags and Chinese error hint texts.
 */
package com.sytenix.timclientlib.common.constans;

/**
 * 常量类
 */

public class TLibCommonConstants {

    //厂商名
    public static final String VENDER_NAME = "android";

    /**
     * 自定义消息类型
     */
    public static final String CUSTOMIZE_MSG_TYPE_DEFAULT = "default";
    /**
     * The custom types share a "tim-" prefix, unlike "default".
     */
    public static final String CUSTOMIZE_MSG_TYPE_BMW_REPORT_FILE = "tim-bmwReportFile";
    public static final String CUSTOMIZE_MSG_TYPE_BMW_SIGNATURE_FILE = "tim-bmwSignatureFile";
    public static final String CUSTOMIZE_MSG_TYPE_RTC_MEDIA = "tim-rtcMedia";//视频通话

    /**
     * realm的数据库版本号，请勿修改
     */
    public static final int DB_VERSION = 13;

    /**
     * TIM会话是否在用户通讯录中
     */
    public static final int TIM_SESSION_IS_CONTACT = 0;
    /**
     * A session is 0 when it is in the contacts list and -1 when it is not, so compare against
     * these values rather than treating them as booleans.
     */
    public static final int TIM_SESSION_NOT_CONTACT = -1;

    /**
     * Chinese hint texts for upload failure, an oversized video, connect failure, IM not connected
     * and login on another device.
     */
    public static final String SDK_UPLOAD_FILE_ERROR_HINT = "上传失败，请检查网络或重试";
    public static final String SDK_UPLOAD_FILE_TOO_LARGE_ERROR_HINT = "视频过大，无法发送，请使用APP直接录制";
    public static final String SDK_CONNECT_ERROR_HINT = "连接失败，请重新登录";
    public static final String IM_CONNECT_ERROR_HINT = "IM未连接，请重新登录";
    public static final String IM_CONNECT_ERROR_HINT_MESSAGE = "您的IM账号已在其他设备登录";
}
