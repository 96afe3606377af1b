/*
 * Keeps static Alibaba Cloud OSS settings and a shared OSS client, and builds JSON metadata for a
 * file before upload. getInstance stores a Context that initAliOSS later reads, so getInstance
 * must run first or initAliOSS fails on a null context. The client's credential provider reads the
 * static key, secret and token fields each time it builds a token, so values assigned after
 * initAliOSS still reach later token requests. generateFileJson depends on the connect option from
 * TIMBaseManager for the user ID that starts the storage path.
 */
package com.sytenix.timclientlib.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.sytenix.timclientlib.manager.TIMBaseManager;
import com.sytenix.timclientlib.model.options.TIMConnectOption;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * oss.
 */
public class TAliOSSUtils {

    /**
     * Replaced by each call to initAliOSS; earlier clients are not kept.
     */
    public static OSS mOss;
    public static final int FAIL = 9999;
    public static final int REQUESTCODE_AUTH = 10111;
    public static final int REQUESTCODE_LOCALPHOTOS = 10112;
    public static final int DOWNLOAD_SUC = 1;
    public static final int DOWNLOAD_Fail = 2;
    public static final int UPLOAD_SUC = 3;
    public static final int UPLOAD_Fail = 4;
    public static final int UPLOAD_PROGRESS = 5;
    public static final int LIST_SUC = 6;
    public static final int HEAD_SUC = 7;
    public static final int RESUMABLE_SUC = 8;
    public static final int SIGN_SUC = 9;
    public static final int BUCKET_SUC = 10;
    public static final int GET_STS_SUC = 11;
    public static final int MULTIPART_SUC = 12;
    public static final int STS_TOKEN_SUC = 13;
    public static long OSS_ACCESS_OVER_LIMIT_TIME = 0;
    public static String BUCKET_NAME = "";
    /**
     * These mutable credential fields are read when a token is requested, while OSS_ENDPOINT is
     * read only when initAliOSS builds the client.
     */
    public static String OSS_ACCESS_KEY_ID = "";
    public static String OSS_ACCESS_KEY_SECRET = "";
    public static final String OSS_CALLBACK_URL = "";
    public static String OSS_ACCESS_SECRET_TOKEN = "";
    public static String OSS_ENDPOINT = "";
    public static final String STS_SERVER_URL = "";
    private static TAliOSSUtils tAliOSSUtil;
    /**
     * Set or overwritten by each getInstance call, and read by initAliOSS.
     */
    private static Context mContext;

    /**
     * singleton
     */
    private TAliOSSUtils() {

    }

    /**
     * Returns null when there is no connect option, when the file cannot be opened or typed, or on
     * any other exception. The path has the form userId/yyyyMMdd/category, where category comes
     * from TcbusFileUtil.judgeType on the detected type.
     */
    public static JSONObject generateFileJson(String messageUuid, File file) {
        try {
            TIMConnectOption connectOption = TIMBaseManager.getInstance().getConnectOption();
            if (connectOption == null) {
                return null;
            }
            String fileName = file.getName();
            String originPath = connectOption.getUserId();

            String infoText = "";

            //读取文件类型，读取失败时不生成
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                infoText = TcbusFileUtil.getFileType(fileInputStream, fileName);
            } catch (Exception e) {
                Log.e("TAG", "Error reading file: " + e.toString());
                return null;
            }

            String fileId = UUIDUtil.getUuid();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("messageUuid", messageUuid);
            jsonObj.put("name", fileName);
            jsonObj.put("fileId", fileId);
            jsonObj.put("type", infoText);
            jsonObj.put("size", file.length());
            // File.hashCode is computed from the pathname, not the file bytes, so the same path
            // always gives the same "hash" whatever the contents.
            jsonObj.put("hash", String.valueOf(file.hashCode()));
            // A new formatter is made on each call, and it uses the device's default time zone.
            String dateStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
            jsonObj.put("path", originPath + File.separator + dateStr + File.separator + TcbusFileUtil.judgeType(infoText));
            return jsonObj;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
        return null;
    }


    /**
     * The returned instance has no state; the call matters for its side effect of storing the
     * context.
     */
    public static TAliOSSUtils getInstance(Context context) {
        mContext = context;
        return Holder.INSTANCE;
    }

    public static OSS initAliOSS() {
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    // The expiration is built from the current time by TCommonUtils.getDate each
                    // time a token is requested. If building the token fails, the error is logged
                    // and null is returned.
                    String expirationDate = TCommonUtils.getDate(System.currentTimeMillis());
                    OSSFederationToken federationToken = new OSSFederationToken(OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET, OSS_ACCESS_SECRET_TOKEN, expirationDate);
                    return federationToken;
                } catch (Exception ex) {
                    Log.e("TAG", ex.toString());
                    return null;
                }

            }
        };
        Context applicationContext = mContext.getApplicationContext();

        mOss = new OSSClient(applicationContext, OSS_ENDPOINT, credentialProvider);
        return mOss;
    }

    /**
     * The JVM creates INSTANCE only when Holder is first used, which makes creation lazy and free
     * of races without any locking.
     */
    public static class Holder {
        private static final TAliOSSUtils INSTANCE = new TAliOSSUtils();

        private Holder() {
        }
    }
}
