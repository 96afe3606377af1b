/*
 * Static helpers for Android apps. They read the app's name and version from PackageManager,
 * format timestamps, draw a six-digit random code, build a key by repeating a string, read a query
 * parameter from a URL, test whether the app's process is in the foreground and flatten a
 * JSONObject into a string map. The methods that take a Context return an empty string or false
 * when given null. The only shared state is the SecureRandom that getRand draws from.
 */
package com.sytenix.timclientlib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TCommonUtils {

    /**
     * A single instance is reused for every getRand call rather than seeded anew each time.
     */
    private static final SecureRandom secureRandom = new SecureRandom();

    /**
     * When the manifest label is a resource id (labelRes not 0), the label is resolved through
     * Resources, so it follows the current locale. Otherwise the text PackageManager reports is
     * used. Any exception is logged, and the result is an empty string.
     */
    public static String getAppName(Context context) {
        if(null != context){
            try{
                TLogUtils.i("获取app名称");
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
                int labelRes = packageInfo.applicationInfo.labelRes;
                TLogUtils.i("获取app名称 applicationLabel = " + pm.getApplicationLabel(info).toString()
                        + "; labelRes = " + labelRes);
                return labelRes == 0 ? pm.getApplicationLabel(info).toString() : context.getResources().getString(labelRes);
            }catch (Exception ex){
                Log.e("TAG", ex.toString());
            }
        }
        return "";
    }

    /**
     * A new SimpleDateFormat is built on each call because the class isn't thread-safe. The output
     * uses the device's default time zone.
     */
    public static String getDate(long time){
        Date date = new Date(time);
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Same pattern as getDateStringByLong: dots as separators and no seconds. Unlike getDate, it
     * drops the seconds.
     */
    public static String getDateStringByDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(date);
    }

    public static String getDateStringByLong(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(date);
    }

    /**
     * nextInt(900000) yields 0 to 899999, and adding 100000 shifts that to 100000 to 999999. The
     * result is therefore always exactly six digits.
     */
    public static String getRand() {
        int randomNumber = secureRandom.nextInt(900000) + 100000;
        return String.valueOf(randomNumber);
    }

    /**
     * The string is repeated four times and then encoded with the platform default charset. For
     * example, a 16-character ASCII key gives 64 bytes.
     */
    public static byte[] getRealmKey(String key) {
        StringBuilder keyBuilder = new StringBuilder();

        for (int i = 0; i < 4; i++) {
            keyBuilder.append(key);
        }

        return keyBuilder.toString().getBytes();
    }

    /**
     * With no '?', indexOf returns -1 and substring(0) scans the whole string. For "a?x=1&y=2" and
     * name "y", the loop returns "2". Matching on name plus "=" keeps "y" from matching "yy=3".
     * The first match wins, values are not URL-decoded, and a missing name gives an empty string.
     */
    public static String getUrlValueByName(String url, String name) {
        int startIndex = url.indexOf("?");
        String paraStr = url.substring(startIndex + 1);
        String[] tmpArr = paraStr.split("&");

        for (String tmp : tmpArr) {
            if (tmp.startsWith(name + "=")) {
                return tmp.substring(name.length() + 1);
            }
        }

        return "";
    }

    /**
     * Only a missing package is caught. In that case, as with a null context, the result is an
     * empty string.
     */
    public static String getVersionName(Context context) {
        if (null != context) {
        	PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException ex) {
                Log.e("TAG", ex.toString());
                return "";
            }
        }
        return "";
    }

    /**
     * Returns true only for a process whose name equals the package name and whose importance is
     * IMPORTANCE_FOREGROUND. Extra processes with other names never count, and a null or empty
     * list gives false.
     */
    public static boolean isForeground(Context context) {
        if (null != context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // get the currently running app processes
            List<ActivityManager.RunningAppProcessInfo> taskList = am.getRunningAppProcesses();
            if (taskList != null && taskList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo processInfo: taskList) {
                    if (processInfo.processName.equals(context.getPackageName()) && processInfo.importance ==
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * LinkedHashMap keeps the keys in the order the iterator yields them. String.valueOf turns
     * nested objects into their JSON text. A null json throws inside the try, so the method
     * returns an empty map. A failure partway returns the entries added so far.
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> result = new LinkedHashMap<>();
        try {
            if (json.keys() != null) {
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = String.valueOf(json.get(key));
                    result.put(key, value);
                }
            }
        } catch (Exception ignored) {
        }

        return result;
    }

}
