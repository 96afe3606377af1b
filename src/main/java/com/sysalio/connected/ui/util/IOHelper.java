package com.sysalio.connected.ui.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers for car application resources.
 */
public final class IOHelper {

    private IOHelper() {
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String readString(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            is.close();
        }
    }

    /** The text as it stands between the quotes of a JSON string; "" for null. */
    public static String escapeForJson(String text) {
        if (text == null) {
            return "";
        }
        String quoted = org.json.JSONObject.quote(text);
        return quoted.substring(1, quoted.length() - 1);
    }
}
