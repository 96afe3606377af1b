// Stand-in for the package_info_plus pub plugin's Android side (the app names it
// packageinfo.PackageInfoPlugin): a MethodChannel on "dev.fluttercommunity.plus/package_info" whose
// "getAll" call answers the app's name, package name, version name and version code.
package packageinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class PackageInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private MethodChannel channel;
  private Context context;

  public PackageInfoPlugin() {}

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    context = binding.getApplicationContext();
    channel = new MethodChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/package_info");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    channel = null;
    context = null;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (!call.method.equals("getAll")) {
      result.notImplemented();
      return;
    }
    PackageManager packageManager = context.getPackageManager();
    PackageInfo info;
    try {
      info = packageManager.getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      result.error("Name not found", e.getMessage(), null);
      return;
    }
    // The map holds only these four keys in this stub; package_info_plus on Android also answers
    // buildSignature and installerStore.
    Map<String, String> all = new HashMap<>();
    all.put("appName", String.valueOf(info.applicationInfo.loadLabel(packageManager)));
    all.put("packageName", context.getPackageName());
    all.put("version", info.versionName);
    all.put("buildNumber", String.valueOf(info.getLongVersionCode()));
    result.success(all);
  }
}
