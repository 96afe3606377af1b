/*
 * Reads a JavaScript asset into a static cache and returns it wrapped as an immediately invoked
 * function inside a javascript: URL string.
 */
package app.hybrid;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * H5插件的JS加载器
 */
public abstract class HybridScriptLoader {

    public static String sScript = "";

    /**
     * 读取本地已经安装好的JS模块
     * @return js代码的字符串
     */
    public static String loadHybridScript(Context context) {
        // The asset is read only while the cache is empty. If reading fails before any byte
        // arrives, the cache stays empty and the next call tries again; a partial read is kept.
        if (TextUtils.isEmpty(sScript)) {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream jsStream = null;
            try {
                jsStream = context.getAssets().open("apmplus_hybrid/apmplus.hybrid.cn.js");
                int count;
                while ((count = jsStream.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    if (jsStream != null) {
                        jsStream.close();
                    }
                } catch (Exception ignored) {
                }
            }
            sScript = out.toString();
        }
        // Every call, cached or not, wraps the script in a self-invoking function, so its
        // top-level variables stay local to that function.
        return " javascript:( " + " function(){ " + sScript + " } " + " )() ";
    }
}
