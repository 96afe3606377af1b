/*
 * Static helpers shared by the HTTP classes: reading a stream fully into a string, turning a
 * throwable into its stack-trace text, building query-string or JSON text from a map, closing
 * streams quietly, and a null check passed on to DisplayUtils. Both map helpers return an empty
 * string for a null or empty map.
 */
package app.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenrevik.auth.kwauthsdk.utils.DisplayUtils;

public abstract class HttpUtils {

    //将流里的内容全部读完并且返回回来
    public static String readStream(InputStream is) {
        BufferedInputStream in = null;
        ByteArrayOutputStream baos = null;
        try {
            in = new BufferedInputStream(is);
            baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int count;
            // Stops when a read returns 0 or -1; an IOException at any point makes the method
            // return an empty string instead of the partial content.
            while ((count = in.read(bytes)) > 0) {
                baos.write(bytes, 0, count);
            }
            // Decoded with the platform default charset.
            return new String(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in, baos);
        }
        return "";
    }


    /**
     * 将Throwable转换成String类型
     *
     * @param e 异常类
     * @return 返回异常栈
     */
    public static String stackTraceToString(Throwable e) {
        try {
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            return stringWriter.toString();
        } catch (Throwable ex) {
            return "No Memory, throwable2String failed";
        }
    }

    public static String toQueryString(Map params) {
        if (params != null && !params.isEmpty()) {
            StringBuilder result = new StringBuilder();
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                if (result.length() > 0) {
                    result.append("&");
                }
                // Keys and values are appended as they are, in the map's iteration order and
                // without encoding, so {id=7, q=a b} gives "id=7&q=a b" and a null value appears
                // as "null".
                result.append(entry.getKey());
                result.append("=");
                result.append(entry.getValue());
            }
            return result.toString();
        }
        return "";
    }

    public static void checkNotNull(Object obj, String message) {
        DisplayUtils.checkNotNull(obj, message);
    }

    /**
     * Null entries are skipped; an IOException from one close ends the loop, so closeables after
     * it in the same call are not closed.
     */
    public static void closeQuietly(Closeable... closeables) {
        try {
            if (closeables != null && closeables.length >= 1) {
                for (Closeable c : closeables) {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String toJsonString(Map params) {
        if (params != null && !params.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            try {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    // putOpt skips an entry whose key or value is null, so such an entry is left
                    // out of the JSON rather than written as null; a JSONException stops the loop
                    // and the entries added so far are returned.
                    jsonObject.putOpt(key, params.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        return "";
    }
}
