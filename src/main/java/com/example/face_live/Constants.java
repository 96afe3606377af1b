package com.example.face_live;

/**
 * Error codes are strings because they go out as Flutter error codes; FaceLivePlugin answers with
 * them. The KEY_APP_ID, KEY_USE_ID, KEY_NONCE and
 * KEY_ACCESS_TOKEN values match the bundle keys that AppHandler writes as literals. Change both
 * places together.
 */
public class Constants {

    /**
     * 姓名为空
     */
    public static final String NO_NAME = "901";

    /**
     * 身份证为空
     */
    public static final String ID_CARD_ERROR = "900";

    /**
     * faceId登录错误
     */
    public static final String FACE_ID_LOGIN_ERROR = "902";

    /**
     * 参数错误
     */
    public static final String PRAM_ERROR = "903";

    /**
     * 未知错误
     */
    public static final String UNKNOWN = "904";


    /**
     * 订单号错误
     */
    public static final String ORDER_NO_ERROR = "905";


    /**
     * 姓名
     */
    public static final String KEY_REAL_NAME = "realName";

    /**
     * 身份证号
     */
    public static final String KEY_ID_CARD = "idCard";

    /**
     * 是否使用身份证开启刷脸
     */
    public static final String KEY_USE_ID_CARD = "useIdCard";

    /**
     * 用户id
     */
    public static final String KEY_USE_ID = "userID";

    /**
     * 随机字符串
     */
    public static final String KEY_NONCE = "nonce";

    /**
     * token
     */
    public static final String KEY_ACCESS_TOKEN = "accessToken";

    /**
     * url
     */
    public static final String KEY_URL = "url";

    /**
     * host
     */
    public static final String KEY_HOST = "host";

    /**
     * token
     */
    public static final String KEY_TOKEN = "token";

    /**
     * 授权码
     */
    public static final String KEY_LICENCE = "keyLicence";


    /**
     * appId
     */
    public static final String KEY_APP_ID = "appId";

    /**
     * 是否显示成功页
     */
    public static final String KEY_IS_SHOW_SUCCESS = "isShowSuccess";

    /**
     * 是否显示失败页
     */
    public static final String KEY_IS_SHOW_FAIL = "isShowFail";

    /**
     * 是否开启视频上传功能
     */
    public static final String KEY_IS_RECORD_VIDEO = "isRecordVideo";

    /**
     * 是否播放提示语音
     */
    public static final String KEY_IS_PLAY_VOICE = "isPlayVoice";

    /**
     * 是否为IPV6的环境
     */
    public static final String KEY_IS_IPV6 = "isIpv6";

    /**
     * 是否开启额外的眨眼动作
     */
    public static final String KEY_IS_ENABLE_CLOSE_EYES = "isEnableCloseEyes";

    /**
     * 是否启用黑夜主题模式
     */
    public static final String KEY_IS_DARK_MODE = "isDarkMode";
}
