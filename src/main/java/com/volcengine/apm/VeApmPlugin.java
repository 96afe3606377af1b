/*
 * Bridges the Flutter "ve_apm" method channel to native crash and performance monitoring on
 * Android. On attach, the plugin keeps the application context and handles the channel itself. It
 * also registers a listener that sends config refreshes back to Dart as "configUpdate" calls on
 * the main thread. Dart drives everything else: "start" builds and starts MonitorCrash and
 * ApmInsight, "setUserID" and "setDeviceID" store identifiers that both monitors read through
 * dynamic-parameter callbacks, and the report methods pass logs on.
 */
package com.volcengine.apm;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.apm.insight.MonitorCrash;
import com.apm.insight.Npth;
import com.bytedance.apm.insight.ApmInsight;
import com.bytedance.apm.insight.ApmInsightInitConfig;
import com.bytedance.apm.insight.FlutterAgent;
import com.bytedance.apm.insight.IDynamicParams;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.json.JSONObject;

public class VeApmPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /// The MethodChannel used for communication between Flutter and native Android
    private MethodChannel channel;
    /**
     * Bound to the main looper so config refreshes are sent over the channel from the main thread.
     */
    private Handler flutterConfigCallbackHandler;
    private Context applicationContext;

    /**
     * Set once "start" targets "android" or "all", even if appID is empty and no monitor starts;
     * until then both ID setters drop their values.
     */
    private boolean enableNativeMethod;
    /**
     * The dynamic-params callbacks of both monitors read this field and userID each time they run,
     * so later updates reach reports without re-initialising.
     */
    private String deviceID;
    private String userID;

    /**
     * Every value is cast to String, so a missing key or a non-string value throws, and
     * onMethodCall turns that into error "-1".
     */
    private void nativeStartWithConfig(@NonNull Map<String, String> arguments) {
        String nativeType = (String) arguments.get("nativeType");
        // For example, nativeType "ios" returns here and leaves enableNativeMethod false.
        if (!nativeType.equals("android") && !nativeType.equals("all")) {
            // 不是监控android平台，直接返回
            return;
        }

        enableNativeMethod = true;

        String appID = (String) arguments.get("appID");
        if (appID.length() == 0) {
            // 空的appID，直接返回
            return;
        }

        String appToken = (String) arguments.get("appToken");
        String channel = (String) arguments.get("channel");
        String domain = (String) arguments.get("domain");
        // Only the exact text "YES" turns debug mode on; "yes" or "true" leave it off.
        boolean consoleLog = ((String) arguments.get("consoleLog")).equals("YES");

        MonitorCrash.Config monitorConfig = MonitorCrash.Config.app(appID).token(appToken).channel(channel).debugMode(consoleLog).url(domain).dynamicParams(new MonitorCrash.Config.IDynamicParams() {
            @Override
            public String getUserId() {
                return userID;
            }

            @Override
            public String getDid() {
                return deviceID;
            }
        }).build();

        ApmInsightInitConfig.Builder insightConfig = ApmInsightInitConfig.builder();
        insightConfig.aid(appID);
        insightConfig.token(appToken);
        insightConfig.debugMode(consoleLog);
        insightConfig.channel(channel);
        insightConfig.defaultReportDomain(domain);
        // ApmInsight also asks for ssid, unique user ID and AB SDK version, which are all answered
        // with null.
        insightConfig.setDynamicParams(new IDynamicParams() {
            @Override
            public String getUserId() {
                return userID;
            }

            @Override
            public String getDid() {
                return deviceID;
            }

            @Override
            public String getSsid() {
                return null;
            }

            @Override
            public String getUserUniqueID() {
                return null;
            }

            @Override
            public String getAbSdkVersion() {
                return null;
            }
        });

        // The monitors start only when a context was captured on attach, and that context is cast
        // to Application. MonitorCrash is set up first, then ApmInsight is initialised and finally
        // started with the built config.
        if (applicationContext != null) {
            MonitorCrash.init(applicationContext, monitorConfig);
            ApmInsight.getInstance().init((Application) applicationContext);
            ApmInsight.getInstance().start(insightConfig.build());
        }
    }

    private void setDeviceID(@NonNull String id) {
        if (enableNativeMethod) {
            deviceID = id;
        }
    }

    private void setUserID(@NonNull String id) {
        if (enableNativeMethod) {
            userID = id;
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        applicationContext = flutterPluginBinding.getApplicationContext();
        // Dart must use this same channel name for its calls to reach onMethodCall.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ve_apm");
        channel.setMethodCallHandler(this);
        flutterConfigCallbackHandler = new Handler(Looper.getMainLooper());
        FlutterAgent.registerConfigListener(new FlutterAgent.IFlutterConfigListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onRefresh(JSONObject config, boolean ready) {
                // Forward config updates to Dart on the main thread
                flutterConfigCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (config != null) {
                            channel.invokeMethod("configUpdate", config.toString());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Any exception in a branch, such as invalid JSON in "log" or a missing start argument,
        // becomes error code "-1" with no message or details.
        try {
            if (call.method.equals("reportToInsight")) {
                String log = call.argument("log");
                // The "log" argument must be the text of a JSON object, or the JSONObject
                // constructor throws.
                JSONObject jsonObject = new JSONObject(log);
                FlutterAgent.monitorFlutter(jsonObject);
                result.success(null);
            } else if (call.method.equals("reportDartError")) {
                String log = call.argument("log");
                Npth.reportDartError(log);
                result.success(null);
            } else if (call.method.equals("getFlutterConfig")) {
                JSONObject config = FlutterAgent.getFlutterConfig();
                if (config != null) {
                    result.success(config.toString());
                } else {
                    result.success(null);
                }
            } else if (call.method.equals("start")) {
                // Expects the call arguments to be a map of strings.
                nativeStartWithConfig(call.arguments());
                result.success(null);
            } else if (call.method.equals("setUserID")) {
                // Unlike "start", this call's argument is a bare string rather than a map.
                setUserID((String) call.arguments);
                result.success(null);
            } else if (call.method.equals("setDeviceID")) {
                setDeviceID((String) call.arguments);
                result.success(null);
            } else {
                result.notImplemented();
            }
        } catch (Exception e) {
            result.error("-1", null, null);
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // After this, calls from Dart no longer reach this instance.
        channel.setMethodCallHandler(null);
    }
}
