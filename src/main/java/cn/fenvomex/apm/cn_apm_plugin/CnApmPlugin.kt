/*
 * Bridges a Flutter method channel to the native APM and crash SDKs. onAttachedToEngine registers
 * the handler and onDetachedFromEngine removes it. onMethodCall answers version and device-id
 * queries, and it can deliberately cause CPU load, a crash or thread exhaustion so that monitoring
 * has something to report. The companion's startApmAndroid is called separately with the
 * Application: it reads the id, token, debug flag and channel from manifest meta-data, and it
 * starts both monitors only when the id and token are present. logFor logs to Logcat and, for some
 * packages, also to a file.
 */
package cn.fenvomex.apm.cn_apm_plugin

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.apm.applog.AppLog
import com.apm.insight.ExitType
import com.apm.insight.MonitorCrash
import com.apm.insight.log.VLog
import com.bytedance.apm.insight.ApmInsight
import com.bytedance.apm.insight.ApmInsightAgent
import com.bytedance.apm.insight.ApmInsightInitConfig

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.concurrent.thread

/** CnApmPlugin */
class CnApmPlugin : FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel: MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    // The channel name must match the one used on the Dart side, or calls never reach
    // onMethodCall.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_volcengine")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "getPlatformVersion" -> {
        result.success("Android ${android.os.Build.VERSION.RELEASE}")
      }
      "getDeviceId" -> {
        // Returns the agent's device id as is; nothing checks that startApmAndroid has run first.
        result.success(ApmInsightAgent.getDid())
      }
      "makeCPUException" -> {
        // Starts 30 threads, each computing fibonacci(50) by plain recursion, which takes
        // exponential time and loads the CPU; success is answered at once without waiting for
        // them.
        for (i in 0 until 30) {
          thread {
            // 斐波那契数列
            // 1, 1, 2, 3, 5, 8, 13, 21, 34, ...

            val index = 50; // 小心溢出
            println("斐波那契数列的第 $index 项是： ${fibonacci(index)}")
          }
        }
        result.success(null)
      }
      "makeAppCrash" -> {
        // Integer division by zero throws ArithmeticException before anything is answered, so the
        // exception leaves the handler; this local var shadows the Result parameter.
        var result = 1/0
        println(result)
      }
      "makeAppOutOfMemory" -> {
        // Starts 100000 threads that each sleep ten seconds, so they are alive at the same time;
        // success is sent only if creating them did not throw first.
        for (i in 0 until 100000){
          thread {
            Thread.sleep(10 * 1000)
          }
        }
        result.success(null)
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  /**
   * Doubly recursive: fibonacci(4) = fibonacci(3) + fibonacci(2) = 2 + 1 = 3, and any n of 1 or
   * less, negatives included, is returned unchanged.
   */
  private fun fibonacci(n: Int): Int {
    return if(n <= 1){
      n
    }else{
      fibonacci(n-1)+fibonacci(n-2)
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  companion object {
    /**
     * A fixed US locale keeps the digits in file-log timestamps ASCII whatever the device language
     * is.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun startApmAndroid(application: Application) {
      // The instance is initialised before the AppLog settings and before reading credentials;
      // start is called later only if credentials are found.
      ApmInsight.getInstance().init(application);

      // Turns off OAID, Android ID and GAID collection before either monitor is started.
      AppLog.setOAIdEnabled(false)
      AppLog.setAndroidIdEnabled(false)
      AppLog.setGAIdEnabled(false)
      VLog.init(application,20);

      // A failed package lookup throws NameNotFoundException, which this method passes to its
      // caller, as its @Throws declares.
      val appInfo = application.packageManager.getApplicationInfo(
        application.packageName,
        PackageManager.GET_META_DATA
      )

      // A missing apm_cn_appId reads as 0 and becomes "0", which the check below treats as absent.
      val appId = appInfo.metaData.getInt("apm_cn_appId").toString();
      val appToken = appInfo.metaData.getString("apm_cn_appToken");
      val debugMode = appInfo.metaData.getBoolean("apm_cn_appDebugMode");
      val appChannel = appInfo.metaData.getString("apm_cn_appChannel") ?: "unknown";

      // The token is masked as *** in the log line, or printed as null when it is missing.
      logFor(application.applicationContext, "startApmAndroid called, appId: ${appId}, appToken: ${if (appToken == null) null else "***"}, debugMode: ${debugMode}, appChannel: ${appChannel}");

      // Both monitors start only with a non-zero app id and a token; otherwise nothing runs beyond
      // the init and AppLog settings above.
      if (appId != "0" && appToken != null) {
        run {
          val config: MonitorCrash.Config =
            MonitorCrash.Config.app(appId)
              .token(appToken)
              .channel(appChannel)
              .debugMode(debugMode)
              .enableApmPlusLog(true)
              .enableOptimizer(true)
              .crashProtect(true) // 是否允许异常保护
              .exitType(ExitType.EXCEPTION)
              .autoStart(true)
              .exitType(ExitType.EXCEPTION)
              .build()
          // Crash monitoring is set up first, with the same id, token, channel and debug flag that
          // are later given to the performance config.
          MonitorCrash.init(application.applicationContext, config)
        }

        run {
          val config = ApmInsightInitConfig.builder().apply {
            aid(appId)
            token(appToken)
            blockDetect(true)
            seriousBlockDetect(true)
            fpsMonitor(true)
            memoryMonitor(true)
            batteryMonitor(true)
            cpuMonitor(true)
            diskMonitor(true)
            trafficMonitor(true)
            operateMonitor(true)
            debugMode(debugMode)
            channel(appChannel)
            enableLogRecovery(true)
            enableAPMPlusLocalLog(true)
          }.build()
          ApmInsight.getInstance().start(config)

          // 五秒后记录一次did
          if(debugMode) {
            // In debug mode only, the device id is logged on the main thread five seconds after
            // start.
            Handler(Looper.getMainLooper()).postDelayed({
              val ctx = application.applicationContext
              logFor(ctx, "Apm Did: ${ApmInsightAgent.getDid()}")
            }, 5000)
          }
        }
      }
    }

    private fun logFor(applicationContext: Context, content: String, exception: Exception? = null) {
      // log for debugging
      if (exception == null) {
        Log.d("[CnApmPlugin]", content)
      } else {
        Log.e("[CnApmPlugin]", content, exception)
      }

      // File logging happens only when the package name contains .univ; every other package gets
      // Logcat output only.
      if (applicationContext.packageName.contains(".univ")) {
        try {
          // Any exception while writing, including one thrown by the !! when there is no external
          // files directory, is caught and logged instead of propagating.
          val filesDir = applicationContext.getExternalFilesDir("")
          val logPath = "${filesDir!!.absolutePath}/${"apm_cn.log"}"
          val logFile = File(logPath)
          if (!logFile.exists()) {
            logFile.createNewFile()
          }
          // Each call appends one timestamped line to apm_cn.log at the root of the app's external
          // files directory, and nothing here rotates or trims the file.
          logFile.appendText(
            "${sdf.format(Date())} - [APM] - ${content}\n"
          )
        } catch (e: Exception) {
          Log.e("[CnApmPlugin]", "log to file failed", e)
        }
      }
    }
  }
}
