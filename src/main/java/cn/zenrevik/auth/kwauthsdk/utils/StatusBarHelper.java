/*
 * Measures the status bar height in pixels from the top safe inset of the display cutout, falling
 * back to 25dp. It also makes the status bar transparent with dark or light icons through
 * StatusBarUtil. The height is cached in a static field only once it is positive.
 */
package cn.zenrevik.auth.kwauthsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public abstract class StatusBarHelper {

    public static int cachedStatusBarHeight;

    public static int getStatusBarHeight(Context context, View view){
        // Only a positive value counts as cached, so a stored 0 never short-circuits.
        if (cachedStatusBarHeight > 0){
            return cachedStatusBarHeight;
        }
        // Fallback height: 25dp converted to pixels.
        int defaultStatusBarH = DisplayUtils.dpToPx(context, 25.0F);
        if (context == null){
            cachedStatusBarHeight = defaultStatusBarH;
        }else{
            // With no cutout, or before the view is attached, this stores 0 and the default is
            // returned. The next call then computes it again instead of using the cache.
            cachedStatusBarHeight = DisplayUtils.dpToPx(context, getCutoutHeight(view));
        }
        return cachedStatusBarHeight > 0 ? cachedStatusBarHeight : defaultStatusBarH;
    }

    public static int getCutoutHeight(View view) {
        // view must not be null; a missing inset or cutout yields 0.
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null || insets.getDisplayCutout() == null){
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        int safeInsetTop = cutout.getSafeInsetTop();
        if (safeInsetTop > 0){
            // The inset is converted to dp here, and getStatusBarHeight converts it back to
            // pixels.
            return DisplayUtils.pxToDp(view.getContext(), safeInsetTop);
        }
        return 0;
    }

    public static void setStatusBarIcons(Activity activity, boolean darkIcons){
        // 透明状态栏
        StatusBarUtil.setTranslucentStatusBar(activity);

        // true picks dark icons, false picks light ones; both paths run after the transparent bar
        // is set up.
        if (darkIcons){
            StatusBarUtil.setDarkIcons(activity);
        }else{
            StatusBarUtil.setLightIcons(activity);
        }
    }
}
