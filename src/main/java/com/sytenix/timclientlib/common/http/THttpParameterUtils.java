/*
 * Builds signed query strings for HTTP requests. generatorSignature and
 * generatorSignatureWithoutConnect write appId, userId, deviceId, a seconds timestamp, a nonce and
 * a SHA-256 signature into the caller's map and return that same map.
 * formatUrlMapGetLoginParameter then turns a map into key-sorted a=1&b=2 text.
 * getDownLoadFileUrlById chains both steps onto the init option's API url to produce a file
 * download link.
 */
package com.sytenix.timclientlib.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.sytenix.timclientlib.common.constans.TUrlConstants;
import com.sytenix.timclientlib.manager.TIMBaseManager;
import com.sytenix.timclientlib.model.options.TIMConnectOption;
import com.sytenix.timclientlib.utils.TCommonUtils;
import com.sytenix.timclientlib.utils.TGetDeviceId;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TStringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * http请求参数拼接工具方法
 */

public class THttpParameterUtils {
    private static String byte2Hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            // Masking to 0..255 keeps negative bytes at two digits, e.g. (byte)-1 gives "ff"
            // rather than "ffffffff"; a 32-byte SHA-256 digest yields 64 lowercase hex characters.
            temp = Integer.toHexString(bytes[i] & 0xFF);
            // Values below 16 give one digit, e.g. 10 gives "a", which is padded to "0a".
            if (temp.length() == 1) {
                // 一位的进行补0操作
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }

    /**
     * 拼接请求参数
     *
     * @param paramsMaps 请求的参数map
     * @param encoder    是否需要进行urlencode
     * @param low        是否将key字段 小写
     * @return 请求参数字符串， a=1&b=2
     */
    public static String formatUrlMapGetLoginParameter(Map<String, String> paramsMaps,
                                                       boolean encoder, boolean low) {
        try {
            // Sorting by key with String.compareTo is case-sensitive, with uppercase before
            // lowercase, so the output does not depend on the map's iteration order. A null key
            // throws in the comparator, and the catch turns that into a null result.
            List<Map.Entry<String, String>> maps = new ArrayList<>(paramsMaps.entrySet());
            Collections.sort(maps, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return (o1.getKey()).toString().compareTo(o2.getKey());
                }
            });
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> item : maps) {
                // Null or empty keys are dropped. Values are not checked: with encoding on, a null
                // value makes URLEncoder throw, so the method returns null.
                if (TextUtils.isEmpty(item.getKey())) {
                    continue;
                }
                String key = item.getKey();
                String val = item.getValue();
                if (encoder) {
                    // Only values are encoded, never keys.
                    val = URLEncoder.encode(val, "utf-8");
                }
                // Lowercasing happens after sorting, so the order still follows the original key
                // case.
                if (low) {
                    sb.append(key.toLowerCase() + "=" + val);
                } else {
                    sb.append(key + "=" + val);
                }
                sb.append("&");
            }
            String s = sb.toString();
            // Drops the trailing "&"; a map with no usable keys gives the empty string.
            if (!s.isEmpty()) {
                s = s.substring(0, s.length() - 1);
            }
            return s;
        } catch (Exception e) {
            TLogUtils.e("formatUrlMapGetLoginParameter 请求参数格式化异常: " + e.toString());
        }
        // Reached only after a logged exception.
        return null;
    }

    /**
     * 添加签名参数
     *
     * @param paramsMaps 请求的参数map
     * @return 添加了签名参数的map，未连接时为null
     */
    public static Map<String, String> generatorSignature(Map<String, String> paramsMaps) {
        // Whole seconds, e.g. 1234567 ms becomes 1234.
        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        String nonce = TCommonUtils.getRand();
        TIMConnectOption connectOption = TIMBaseManager.getInstance().getConnectOption();
        // Returns before touching the map, which is left as given.
        if (connectOption == null) {
            return null;
        }
        // put overwrites any caller entries under these keys and under signature.
        paramsMaps.put("appId", connectOption.getAppId());
        paramsMaps.put("userId", connectOption.getUserId());
        paramsMaps.put("deviceId", TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext()));
        paramsMaps.put("timestamp", String.valueOf(time));
        paramsMaps.put("nonce", nonce);

        // Hex SHA-256 of appId, userId, timestamp, nonce and the hashed access token, concatenated
        // without separators; changing the order or the timestamp unit changes every signature.
        String signature = TStringUtils.getSHA256StrJava(connectOption.getAppId()
                + connectOption.getUserId() + time + nonce
                + TStringUtils.getSHA256StrJava(connectOption.getAccessToken()));

        paramsMaps.put("signature", signature);
        return paramsMaps;
    }

    /**
     * 添加签名参数，没有connect
     *
     * @param paramsMaps 请求的参数map
     * @return 添加了签名参数的map
     */
    public static Map<String, String> generatorSignatureWithoutConnect(String appId, String userId, String accessToken,
                                                                       Map<String, String> paramsMaps) {
        // Same scheme as generatorSignature, but with credentials passed in, so there is no null
        // return path.
        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        String nonce = TCommonUtils.getRand();
        paramsMaps.put("appId", appId);
        paramsMaps.put("userId", userId);
        paramsMaps.put("deviceId", TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext()));
        paramsMaps.put("timestamp", String.valueOf(time));
        paramsMaps.put("nonce", nonce);

        String signature = TStringUtils.getSHA256StrJava(appId
                + userId + time + nonce
                + TStringUtils.getSHA256StrJava(accessToken));

        paramsMaps.put("signature", signature);
        return paramsMaps;
    }

    /**
     * 获取下载文件的URL
     */
    public static String getDownLoadFileUrlById(String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put("fileId", fileId);
        // The return value is ignored; the signed entries reach the next line through params,
        // which is changed in place.
        THttpParameterUtils.generatorSignature(params);
        // Without encoding and with the original key case, keys come out as appId, deviceId,
        // fileId, nonce, signature, timestamp, userId.
        String parameter = THttpParameterUtils.formatUrlMapGetLoginParameter(params, false, false);
        // The base is the init option's API url, not DEFAULT_BASE_URL.
        String fileDownLoadUrl = TIMBaseManager.getInstance().getInitOption().getApiUrl()
                + TUrlConstants.FILE_DOWNLOAD;
        return fileDownLoadUrl + "?" + parameter;
    }

    /**
     * 获取SHA256加密字符串
     *
     * @param signature 待加密的字符串
     * @return 十六进制的SHA256值，失败时为空字符串
     */
    public static String getSHA256StrJava(String signature) {
        MessageDigest messageDigest;
        // Starts empty, so a caught failure returns "" rather than null.
        String encdeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            // Hashes the UTF-8 bytes; a null signature throws a NullPointerException, which
            // neither catch handles.
            byte[] hash = messageDigest.digest(signature.getBytes("UTF-8"));
            encdeStr = byte2Hex(hash);
        } catch (NoSuchAlgorithmException e) {
            Log.e("TAG", e.toString());
        } catch (UnsupportedEncodingException e) {
            Log.e("TAG", e.toString());
        }
        return encdeStr;
    }
}
