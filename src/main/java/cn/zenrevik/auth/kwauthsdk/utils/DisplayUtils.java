/*
 * Converts between dp and px using the display density, rounding to whole units, and holds a null
 * check that throws with a given message.
 */
package cn.zenrevik.auth.kwauthsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public abstract class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest value when the result is not
        // negative: 10 dp at density 2.75 is 27.5, plus 0.5 truncates to 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    /**
     * Without a context the system's display metrics are used.
     */
    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }
}
