/*
 * Static string helpers for parsing booleans and integers, tokenizing, taking left or right
 * substrings, handling file-name extensions, building SHA-256 hex digests and making a hash-based
 * 32-character id. Two reflection helpers flatten an object into an ordered map. They call the
 * public getter that matches each declared field and skip any field that cannot be read.
 */
package com.sytenix.timclientlib.utils;

import android.net.Uri;
import android.util.Log;

import com.sytenix.timclientlib.manager.TIMBaseManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 */
public final class TStringUtils {

    /**
     * Matches only whole strings made of a nonzero digit followed by digits: "42" matches, while
     * "0", "042", "-3" and "4.2" do not.
     */
    private static Pattern pattern = Pattern.compile("[1-9][0-9]*");

    /**
     * 将字符串转为布尔值
     */
    public static boolean booleanValue(String tfString) {
        // tfString must be non-null. After trimming and lowercasing, " TRUE " becomes "true" and
        // yields true; any other text, such as "yes", yields false unless it is "1" or "t".
        String trimstr = tfString.trim().toLowerCase();
        return "true".equals(trimstr) || "1".equals(trimstr) || "t".equals(trimstr);
    }


    private static String byte2Hex(byte[] bytes) {
        StringBuffer sign = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so -1 gives "ff". A one-digit
            // result, such as "a" for 10, is padded to "0a", so each byte becomes exactly two
            // characters.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex);
        }
        return sign.toString();
    }

    public static boolean existSame(ArrayList<String> a, ArrayList<String> b) {
        for (String x : a) {
            for (String y : b) {
                if (y.equals(x)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     *
     * 功能描述： 按指定分割符拆分
     *
     * @param aString  input String
     * @param tokens  token Strings
     * @return  String[]
     */
    public static final String[] explodeString(String aString, String tokens) {
        if ((aString == null) || (aString.equals(""))) {
            // Null or empty input yields a one-element array holding an empty string, not an empty
            // array.
            return new String[]{""};
        }

        // Each character of tokens is a delimiter, and runs of delimiters yield no empty tokens:
        // "a,,b" with "," gives [a, b].
        StringTokenizer st = new StringTokenizer(aString,tokens);
        String[] tmp = new String[st.countTokens()];
        int i = 0;
        while( st.hasMoreTokens()){
            tmp[i] = st.nextToken();
            i++;
        }
        // Input made only of delimiters, such as ",,", has zero tokens, so the input itself is
        // returned as the single element.
        if(i==0)
          tmp = new String[]{aString};

        return tmp;
    }

    /**
     * 过滤掉null的情况
     *
     * @param input
     * @param def
     * @return
     */
    public static String filterNull(Object input, String def) {
        if (input != null) {
            return input.toString().trim();
        } else {
            return def;
        }
    }

    /**
     *
     * 功能描述：文件尾扩展名
     *
     * @param fileName
     * @return
     */
    public static String getFilenameExt(String fileName) {
        // With no dot, lastIndexOf gives -1 and the +1 makes the whole name the result; "a.tar.gz"
        // gives "gz".
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }
    /**
     *
     * 功能描述：返回文件名不含扩展名
     *
     * @param fileName
     * @return
     */
    public static String getFilenameWithNoExt(String fileName) {
        // With no dot, lastIndexOf is -1, so the whole name is returned.
        int dot = fileName.lastIndexOf(".");
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /**
     * Only fields declared on the runtime class itself are visited, but getMethod finds only
     * public getters, including inherited ones. Entries keep the order getDeclaredFields returns,
     * null values are left out, and each value is stored as its String.valueOf text.
     */
    public static Map<String, String> getObjectToMap(Object object) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        Class<?> userClass = object.getClass();
        Field[] fields = userClass.getDeclaredFields(); // 获取类的所有属性字段
        for (Field field : fields) {
            String name = field.getName(); // 获取属性的名字
            if ("CREATOR".equals(name)) {
                continue;
            }
            if ("tags".equals(name)) {
                continue;
            }
            try {
                Method getMethod = null;
                // For a boolean field named read, isRead is tried first; if it is missing, the
                // lookup falls through to getRead.
                if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                    String isName = "is" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                    try {
                        getMethod = userClass.getMethod(isName);
                    } catch (NoSuchMethodException ignored) {
                    }
                }
                if (getMethod == null) {
                    // 将字段的首字母大写
                    String getterName = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                    // 拼装成get方法，并获取无参的getter方法
                    getMethod = userClass.getMethod(getterName);
                }


                // 反射调用get方法
                Object property = getMethod.invoke(object);
                if (property != null) {
                    map.put(field.getName(), String.valueOf(property));
                }

            } catch (NoSuchMethodException e) {
                // Failures are logged per field and the loop continues, so an unreadable field
                // leaves out only its own key.
                Log.e("ReflectionError", "No getter found for field: " + name);
            } catch (Exception e) {
                Log.e("ReflectionError", "Error invoking getter for field: " + name + ", " + e.toString());
            }
        }

        return map;
    }

    /**
     * Works like getObjectToMap, but values stay as objects, a null value is stored as an empty
     * string instead of being dropped, and EMO_PATTERN is skipped rather than tags.
     */
    public static Map<String, Object> getObjectToMapObject(Object object) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Class<?> userClass = object.getClass();
        Field[] fields = userClass.getDeclaredFields(); // 获取类的所有属性字段
        for (Field field : fields) {
            String name = field.getName(); // 获取属性的名字
            if ("CREATOR".equals(name)) {
                continue;
            }
            if ("EMO_PATTERN".equals(name)) {
                continue;
            }
            try {
                Method getMethod = null;
                if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                    String isName = "is" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                    try {
                        getMethod = userClass.getMethod(isName);
                    } catch (NoSuchMethodException ignored) {
                    }
                }
                if (getMethod == null) {
                    // 将字段的首字母大写
                    String getterName = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                    // 拼装成get方法，并获取无参的getter方法
                    getMethod = userClass.getMethod(getterName);
                }


                // 反射调用get方法
                Object property = getMethod.invoke(object);
                if (property instanceof Uri) {
                    // Uri values are replaced by the string TFileUtils.uriToFileString produces,
                    // using the context taken from the TIMBaseManager instance.
                    map.put(field.getName(), TFileUtils.uriToFileString((Uri) property, TIMBaseManager.getInstance().getContext()));
                } else {
                    if (property == null) {
                        property = "";
                    }
                    map.put(field.getName(), property);
                }

            } catch (NoSuchMethodException e) {
                Log.e("ReflectionError", "No getter found for field: " + name);
            } catch (Exception e) {
                Log.e("ReflectionError", "Error accessing field: " + name + ", " + e.toString());
            }
        }

        return map;
    }

    /**
     * 获取加密后的字符串
     *
     * @param strText 明文
     * @return SHA-256 摘要的十六进制字符串
     */
    public static String getSHA256StrJava(String strText) {
        if (TStringUtils.isEmpty(strText)) {
            return "";
        }
        MessageDigest messageDigest;
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            // Encoding explicitly as UTF-8 makes the digest independent of the platform default
            // charset.
            messageDigest.update(strText.getBytes("UTF-8"));
            // The 32-byte digest becomes 64 lowercase hex characters; if either exception is
            // caught, the initial empty string is returned.
            encodeStr = byte2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Log.e("TAG", e.toString());
        } catch (UnsupportedEncodingException e) {
            Log.e("TAG", e.toString());
        }
        return encodeStr;
    }

    /**
     * 判断元素是否在数组中
     *
     * @param one
     * @param two
     * @return
     */
    public static boolean inArray(String one, ArrayList<String> two) {
        for (String x : two) {
            if (x.equals(one)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断给定字符串是否为null或空字符串，是则返回true
     *
     * @param input
     *
     * @return boolean
     */
    public static boolean isEmpty(String input) {
        // Only null and zero length count; whitespace such as " " is not empty.
        return input == null || input.length() == 0;
    }

    public static boolean isNotEmpty(String input) {
        // Also rejects the literal text "null", so this is not the negation of isEmpty: for "null"
        // both isEmpty and isNotEmpty return false.
        return input != null && input.length() > 0 && !input.equals("null");
    }

    public static boolean isNotNull(String input) {
        return input != null && input.length() > 0 && !input.equals("null");
    }

    /**
     * 判断是不是一个数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // str must be non-null; the shared Pattern is only read here, and each call creates its
        // own Matcher.
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }


    /**
     * 返回字符串左部指定长度的字符串
     */
    public static String left(Object input, int length, String def) {
        if (input != null) {
            String s = input.toString();
            if (s.length() >= length) {
                // "abcdef" with length 3 gives "abc"; a string shorter than length is returned
                // whole.
                return s.substring(0, length);
            } else {
                return s;
            }
        } else {
            return def;
        }
    }

    /**
     * 返回字符串右部指定长度的字符串
     */
    public static String right(Object input, int length, String def) {
        if (input != null) {
            String s = input.toString();
            int leng = s.length();
            if (leng >= length) {
                // "abcdef" with length 2 gives substring(4, 6), that is "ef".
                return s.substring(leng - length, leng);
            } else {
                return s;
            }
        } else {
            return def;
        }
    }

    public static String[] split(String token, String orgStr, boolean returnFlag) {
        // The delimiters come first in the argument list. With returnFlag true, the delimiters are
        // also returned as tokens: split(",", "a,b", true) gives a, then ",", then b. Unlike
        // explodeString, empty input gives an empty array.
        StringTokenizer st = new StringTokenizer(orgStr, token, returnFlag);
        String[] tmp = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            tmp[i] = st.nextToken();
            i++;
        }
        return tmp;
    }

    /**
     * 字符串转UUID
     */
    public static String stringToUUID(String pDigest) {
        int hash = pDigest.hashCode();
        // The 32-bit hash is sign-extended to a long and used for both halves, so a hash of 1
        // gives "00000000000000010000000000000001"; strings with equal hashCode map to the same
        // result.
        UUID uuid = new UUID(hash, hash);
        return uuid.toString().replaceAll("-", "");
    }

    /**
     * 任意类型转int
     *
     */
    public static int toInt(Object input, int def) {
        int ret = def;
        try {
            // Any exception yields def, including a NullPointerException from null input and a
            // parse failure on text such as "12.0" or " 5" that parseInt rejects.
            ret = Integer.parseInt(input.toString());
        } catch (Exception nfe) {
            ret = def;
        }
        return ret;
    }

}
