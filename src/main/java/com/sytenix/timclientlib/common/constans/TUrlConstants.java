/*
 * Defines relative API paths as string constants, each behind a resource prefix chosen once from
 * TIMBaseManager's init option. Both prefixes are computed during static initialization: when the
 * option is null or not API version 2, both are empty. A later change of option does not alter
 * them, so the init option must be set before this class is first touched. Callers append a path
 * to a base url, as getDownLoadFileUrlById does with the init option's API url.
 */
package com.sytenix.timclientlib.common.constans;

import com.sytenix.timclientlib.manager.TIMBaseManager;

/**
 * api的url
 */

public class TUrlConstants {
    /**
     * Has no trailing slash, which fits the paths below, since each starts with "/".
     * PUBLIC_RESOURCE is "/account" under API version 2, so USER_LOGIN becomes
     * "/account/user/login"; otherwise it stays "/user/login". IM_RESOURCE works the same way with
     * "/im": FILE_DOWNLOAD becomes "/im/file/download" or "/file/download". LOG_REPORT and the
     * user login, logout, get and update paths take PUBLIC_RESOURCE. Every path from DEVICE_UPDATE
     * on takes IM_RESOURCE, including USER_COMMENT despite its user segment.
     */
    public static final String DEFAULT_BASE_URL = "https://im-int-api.example/api/tcbusApi/api/sdk/v1";
    /**
     * api版本2使用，公共资源
     */
    public static final String PUBLIC_RESOURCE = TIMBaseManager.getInstance().getInitOption() != null
            && TIMBaseManager.getInstance().getInitOption().isApiVersion2() ? "/account" : "";
    /**
     * api版本2使用，IM资源
     */
    public static final String IM_RESOURCE = TIMBaseManager.getInstance().getInitOption() != null
            && TIMBaseManager.getInstance().getInitOption().isApiVersion2() ? "/im" : "";
    /**
     * 上传日志文件
     */
    public static final String LOG_REPORT = PUBLIC_RESOURCE + "/sdk/log/report";
    /**
     * 登陆用户
     */
    public static final String USER_LOGIN = PUBLIC_RESOURCE + "/user/login";
    /**
     * 登出用户
     */
    public static final String USER_LOGIN_OUT = PUBLIC_RESOURCE + "/user/logout";
    /**
     * 个人信息（用于获取自己的信息）
     */
    public static final String USER_GET = PUBLIC_RESOURCE + "/user/get";
    /**
     * 更新用户信息
     */
    public static final String USER_UPDATE = PUBLIC_RESOURCE + "/user/update";
    /**
     * 更新设备信息
     */
    public static final String DEVICE_UPDATE = IM_RESOURCE + "/device/update";
    /**
     * 上传头像
     */
    public static final String FILE_AVATAR_UPLOAD = IM_RESOURCE + "/file/avatar/upload";
    /**
     * 上传接口
     */
    public static final String FILE_UPLOAD = IM_RESOURCE + "/file/upload";
    /**
     * 下载文件
     */
    public static final String FILE_DOWNLOAD = IM_RESOURCE + "/file/download";
    /**
     * 会话相关： 会话列表
     */
    public static final String SESSION_LIST = IM_RESOURCE + "/session/list";
    /**
     * 会话相关：消息同步
     */
    public static final String MESSAGE_SYNC = IM_RESOURCE + "/message/sync";
    /**
     * 会话相关：消息记录
     */
    public static final String MESSAGE_HISTORY = IM_RESOURCE + "/message/history";

    /**
     * 更新消息内容
     */
    public static final String MESSAGE_UPDATE_CONTENT = IM_RESOURCE + "/message/update/content";
    /**
     * 撤回验证
     */
    public static final String MESSAGE_RECALL = IM_RESOURCE + "/message/signMsgRevokeValidate";
    /**
     * 通讯录相关：通讯录列表
     */
    public static final String CONTACT_LIST = IM_RESOURCE + "/contact/list";
    /**
     * 评价相关：用户评价
     */
    public static final String USER_COMMENT = IM_RESOURCE + "/user/comment";
    /**
     * 配置相关：获取客户端配置
     */
    public static final String CLIENT_CONFIG = IM_RESOURCE + "/client/config";
    /**
     * 联系人详情接口
     */
    public static final String CONTACT_GET = IM_RESOURCE + "/contact/get";
    /**
     * 添加联系人接口
     */
    public static final String CONTACT_CREATE = IM_RESOURCE + "/contact/create";
    /**
     * 更新联系人接口
     */
    public static final String CONTACT_UPDATE = IM_RESOURCE + "/contact/update";
    /**
     * 删除联系人接口
     */
    public static final String CONTACT_DELETE = IM_RESOURCE + "/contact/delete";

    /**
     * 创建群组的URL
     */
    public static final String GROUP_CREATE = IM_RESOURCE + "/group/create";
    /**
     * 查询群组列表的URL
     */
    public static final String GROUP_LIST = IM_RESOURCE + "/group/list";
    /**
     * 查询群组信息的URL
     */
    public static final String GROUP_GET = IM_RESOURCE + "/group/get";
    /**
     * 删除群组的URL
     */
    public static final String GROUP_DELETE = IM_RESOURCE + "/group/delete";
    /**
     * 更新群组信息的URL
     */
    public static final String GROUP_UPDATE = IM_RESOURCE + "/group/update";
    /**
     * 查询群组成员列表的URL
     */
    public static final String GROUP_MEMBER_LIST = IM_RESOURCE + "/groupMember/list";
    /**
     * 创建群组成员数据的URL
     */
    public static final String GROUP_MEMBER_CREATE = IM_RESOURCE + "/groupMember/create";
    /**
     * 删除群组成员的URL
     */
    public static final String GROUP_MEMBER_DELETE = IM_RESOURCE + "/groupMember/delete";
    /**
     * 查询群组成员信息的URL
     */
    public static final String GROUP_MEMBER_GET = IM_RESOURCE + "/groupMember/get";

    /**
     * 获取OSS上传凭证的URL
     */
    public static final String FILE_UPLOAD_AUTH_GETOSSTOKEN = IM_RESOURCE + "/auth/getOssToken";
    /**
     * 提交上传文件信息的URL
     */
    public static final String FILE_UPLOAD_FILE_COMMIT = IM_RESOURCE + "/file/commit";
    /**
     * 获取签名状态的URL
     */
    public static final String MESSAGE_SIGNATURE_SMS_STATUS = IM_RESOURCE + "/message/signatureSmsStatus";
    /**
     * 发送签名短信的URL
     */
    public static final String MESSAGE_SIGNATURE_SEND_SMS = IM_RESOURCE + "/message/signatureSendSms";
}
