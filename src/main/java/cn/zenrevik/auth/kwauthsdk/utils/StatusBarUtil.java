/*
 * Prepares an activity window for drawing behind a transparent status bar and switches the status
 * bar icons between dark and light. Each icon setter first tries two vendor-specific reflection
 * paths, whose failures are swallowed so devices without those fields carry on. It then sets the
 * platform system UI flags on the decor view. setTranslucentStatusBar sets the window flags, then
 * makes each ViewGroup child of the content frame fit system windows so content is padded below
 * the bar.
 */
package cn.zenrevik.auth.kwauthsdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import res.ViewIds;

public abstract class StatusBarUtil {

    public static final int fakeStatusBarViewId = ViewIds.statusbarutil_fake_status_bar_view;
    public static final int translucentViewId = ViewIds.statusbarutil_translucent_view;

    public static void setDarkIcons(Activity activity) {
        setMiuiDarkIcons(activity, true);
        setMeizuDarkIcons(activity, true);
        // setSystemUiVisibility replaces all previous flags, so any other system UI flags on the
        // decor view are cleared here.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setLightIcons(Activity activity) {
        setMiuiDarkIcons(activity, false);
        setMeizuDarkIcons(activity, false);
        // Same full replacement as in setDarkIcons, leaving only layout-fullscreen; dropping the
        // light-status-bar flag gives light icons.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void setMiuiDarkIcons(Activity activity, boolean darkIcons) {
        Class windowClass = activity.getWindow().getClass();
        try {
            int darkModeFlag; //反射变色
            Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParamsClass);
            Method setExtraFlags = windowClass.getMethod("setExtraFlags", int.class, int.class);
            // The second argument of setExtraFlags is the mask. Passing the flag as both value and
            // mask sets it, while 0 with that mask clears only that bit.
            if (darkIcons) {
                setExtraFlags.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);//黑色字体
            } else {
                setExtraFlags.invoke(activity.getWindow(), 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Reads the flag bit and the current flag word from hidden LayoutParams fields, sets or clears
     * that bit, and writes the attributes back. Any missing field ends the method silently.
     */
    public static void setMeizuDarkIcons(Activity activity, boolean darkIcons) {
        try {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(layoutParams);
            if (darkIcons) {
                value |= bit;
            } else {
                // Example: with bit 4 and value 6, setting leaves 6 and clearing gives 2.
                value &= ~bit;
            }
            meizuFlags.setInt(layoutParams, value);
            // Editing the LayoutParams object alone does not update the window; setAttributes
            // applies the change.
            activity.getWindow().setAttributes(layoutParams);
        } catch (Exception ignored) {
        }
    }

    public static void setContentFitsSystemWindows(Activity activity) {
        // Only direct ViewGroup children of the content frame are changed; plain View children are
        // left as they are.
        ViewGroup androidContent = activity.findViewById(android.R.id.content);
        int childCount = androidContent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childAt = androidContent.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                // clipToPadding stops children from drawing into the padding that
                // fitsSystemWindows adds for the status bar.
                childAt.setFitsSystemWindows(true);
                ((ViewGroup) childAt).setClipToPadding(true);
            }
        }
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTransparentStatusBarFlags(activity);
        setContentFitsSystemWindows(activity);
    }

    public static void setTransparentStatusBarFlags(Activity activity) {
        // setStatusBarColor takes effect only when system bar backgrounds are drawn and
        // FLAG_TRANSLUCENT_STATUS is cleared. The navigation bar is made translucent instead.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
