package com.example.im_plugin.util;

import android.net.Uri;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class CommonUtil {

    /**
     * The object's own fields (not static ones) by name, for the channel's codec.
     */
    public static Map<String, Object> entityToMap(Object entity) {
        Map<String, Object> map = new HashMap<>();
        for (Field field : entity.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                map.put(field.getName(), field.get(entity));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * A uri as given (content://, file://, http...), or a file uri for a plain path.
     */
    public static Uri pathToUri(String path) {
        if (path == null) {
            return null;
        }
        Uri uri = Uri.parse(path);
        if (uri.getScheme() != null) {
            return uri;
        }
        return Uri.fromFile(new File(path));
    }
}
