/*
 * Checks whether a package is installed and whether its versionCode reaches a fixed minimum, by
 * asking the PackageManager for its package info. checkWalletStatus calls isWalletInstalled first
 * and asks isWalletVersionSupported only for an installed package, then turns the outcome into a
 * string code. Both helpers return false when the context is null or the package is not found.
 */
package app.wallet;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class WalletChecker {
    private static final String TAG = "InstallApkManager";

    /**
     * 检查Wallet的状态
     * @param context 上下文信息
     * @return 空串 没安装或需要版本更新；0 检查通过
     */
    public static String checkWalletStatus(Context context) {
        String returnCode;
        Log.i(TAG, "checkPassSdkBusinish enter");

        // 判断是否安装了Wallet
        if (!isWalletInstalled(context, "")) {
            returnCode = "";
            Log.i(TAG, "checkPassSdkBusinish setReturnCode WALLET_NOT_INSTALLED");
        }
        else if (isWalletVersionSupported(context, "")) {
            returnCode = "0";
            Log.i(TAG, "checkPassSdkBusinish setReturnCode RETURN_OK");
        } else {
            returnCode = "";
            Log.i(TAG, "checkPassSdkBusinish setReturnCode WALLT_VERSION_LOW");
        }
        return returnCode;
    }

    /**
     * 判断比较当前版本是不是可以支持
     */
    public static boolean isWalletVersionSupported(Context context, String packageName) {
        Log.e(TAG, "checkWalletVersion enter");
        if (context == null) {
            Log.e(TAG, "checkWalletVersion context is null.");
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkInfo = pm.getPackageInfo(packageName, 0);
            if (pkInfo == null) {
                Log.e(TAG, "checkWalletVersion pkInfo is null.");
                return false;
            } else {
                final int versionCode = pkInfo.versionCode;

                // 支持的最低Wallet版本号
                if (versionCode >= 900142300) {
                    Log.i(TAG, "SUPPORT_WALLET_VERSION success");
                    return true;
                } else {
                    Log.i(TAG, "SUPPORT_WALLET_VERSION failed");
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "get the app versioncode fail NameNotFoundException");
            return false;
        }
    }

    /**
     * 是否已安装的wallet的检查方法
     * @param context 上下文
     * @param packageName 包名
     */
    public static boolean isWalletInstalled(Context context, String packageName) {
        Log.i(TAG, "isInstallWalletApk");
        if (context == null)
            return false;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (null != packageInfo) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "hasPackage false");
        } catch (RuntimeException e) {
            Log.e(TAG, "isInstallWalletApk meet RuntimeException");
        }
        return false;
    }
}
