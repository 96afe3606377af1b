/*
 * Static helpers: requireNonNull throws on null, firstNonNull falls back to its second argument,
 * and deleteFileIfExists removes a file, returning quietly for a null path or a SecurityException.
 */
package app.util;

import java.io.File;

public abstract class ObjectUtils {

    public static Object requireNonNull(Object o) {
        if (o == null) {
            throw new NullPointerException();
        }
        return o;
    }

    public static void deleteFileIfExists(String path) {
        if (path == null) {
            return;
        }
        try {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        } catch (SecurityException ignored) {
        }
    }

    public static Object firstNonNull(Object a, Object b) {
        if (a != null) {
            return a;
        }
        // When both arguments are null this throws NullPointerException.
        return requireNonNull(b);
    }
}
