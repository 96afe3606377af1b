/*
 * Adds each plugin to the engine in the listed order. Adding a plugin makes the engine attach it
 * at once, so each plugin's setup runs before the next one is added. Most entries are plugin
 * classes from their packages, but the downloader's services are built and connected inside an
 * anonymous FlutterPlugin. The engine's registry skips a plugin whose class is already registered.
 */
package io.flutter.plugins;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import com.torvatec.downloader.services.BluetoothBroadcastReceiver;
import com.torvatec.downloader.services.ConnectivityInfoProvider;
import com.torvatec.downloader.services.DatabaseService;
import com.torvatec.downloader.services.DownloadEntityMapper;
import com.torvatec.downloader.services.DownloaderServiceImpl;
import com.torvatec.downloader.services.FlutterDownloadListener;
import com.torvatec.downloader.services.ForegroundCapabilityReporter;
import com.torvatec.downloader.services.work.WorkManagerService;
import downloader.pigeon.DownloaderServiceFlutterApi;
import downloader.pigeon.DownloaderServiceHostApi;
import downloader.pigeon.ForegroundCapabilityServiceFlutterApi;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds the app's Flutter plugins to the engine, one plugin per channel. MainApplication calls it
 * once the legal policies are accepted.
 */
@Keep
public final class GeneratedPluginRegistrant {
  /**
   * No add is wrapped in a try/catch, so an exception from one plugin's attach ends registration
   * and the plugins after it are never added.
   */
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new app.siri.plugin.SiriPlugin());
    flutterEngine.getPlugins().add(new app.sharing.SharedTextPlugin());
    flutterEngine.getPlugins().add(new app.encryptor.MobileEncryptorPlugin());
    flutterEngine.getPlugins().add(new app.shortcut.ShortcutPlugin());
    flutterEngine.getPlugins().add(new app.filesystem.FileSystemAccessPlugin());
    flutterEngine.getPlugins().add(new app.photowall.PhotoWallPlugin());
    flutterEngine.getPlugins().add(new app.ocr.plugin.OcrPlugin());
    flutterEngine.getPlugins().add(new edit.video.VideoEditPlugin());
    flutterEngine.getPlugins().add(new com.fenmetix.tencent.map.TencentMapsPlugin());
    flutterEngine.getPlugins().add(new com.fenmetix.tencent.map.TencentAtlasAndroidPlugin());
    flutterEngine.getPlugins().add(new com.ralvirex.tencent_geolocator.TencentGeolocatorPlugin());
    flutterEngine.getPlugins().add(new com.torvatec.remote_3d_view.Remote3dViewPlugin());
    flutterEngine.getPlugins().add(new com.example.im_plugin.ImPlugin());
    flutterEngine.getPlugins().add(new com.example.face_live.FaceLivePlugin());
    flutterEngine.getPlugins().add(new com.torvatec.smacc.EvreZaFlutterPlugin());
    flutterEngine.getPlugins().add(new app.deeplink.DeepLinksPlugin());
    flutterEngine.getPlugins().add(new com.dynatrace.android.agent.DynatracePlugin());
    flutterEngine.getPlugins().add(new io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin());
    flutterEngine.getPlugins().add(new io.flutter.plugins.urllauncher.UrlLauncherPlugin());
    flutterEngine.getPlugins().add(new packageinfo.PackageInfoPlugin());
    flutterEngine.getPlugins().add(new legal.CnLegalPlugin());
    flutterEngine.getPlugins().add(new app.logging.WelnoNixPlugin());
    flutterEngine.getPlugins().add(new cn.fenvomex.apm.cn_apm_plugin.CnApmPlugin());
    flutterEngine.getPlugins().add(new com.volcengine.apm.VeApmPlugin());
    flutterEngine.getPlugins().add(new com.volcengine.ve_alog.VeAlogPlugin());
    flutterEngine.getPlugins().add(new lifecycle.LifecyclePlugin());
    flutterEngine.getPlugins().add(new com.torvatec.alipay.AlipayPlugin());
    flutterEngine.getPlugins().add(new com.getui.getuiflut.GetuiflutPlugin());
    flutterEngine.getPlugins().add(new push.PushCnPlugin());
    flutterEngine.getPlugins().add(new priveza.SendToPriveZa());
    flutterEngine.getPlugins().add(new app.crypto.QqMusicPlugin());
    flutterEngine.getPlugins().add(new app.netease.auth.NeteaseAuthPlugin());
    flutterEngine.getPlugins().add(new velretec.XimalayaAuthPlugin());
    flutterEngine.getPlugins().add(new auth.plugin.AuthPlugin());
    flutterEngine.getPlugins().add(new FlutterPlugin() {
      // The downloader has no plugin class: its host API and its reports to Dart are set up here.
      @Override
      public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The application context, not an activity, backs the database and work services built
        // below, so they are not tied to any one screen.
        Context context = binding.getApplicationContext();
        BinaryMessenger messenger = binding.getBinaryMessenger();
        Logger logger = LoggerFactory.getLogger("DownloaderPlugin");
        // Must run before getDb() on the next line, which supplies both DAOs.
        DatabaseService.INSTANCE.createDatabase(context);
        // The work service is built before the downloader service exists, so it receives the
        // downloader as its listener afterwards, at setListener.
        WorkManagerService downloads = new WorkManagerService(context, DatabaseService.INSTANCE.getDb().downloadDao(), DatabaseService.INSTANCE.getDb().progressDao(), logger, new ConnectivityInfoProvider(context, logger), Dispatchers.getIO());
        FlutterDownloadListener listener = new FlutterDownloadListener();
        // The listener is handed over before its Flutter bridge exists; the bridge is attached two
        // lines below, once the host API is set up.
        DownloaderServiceImpl downloader = new DownloaderServiceImpl(context, downloads, new DownloadEntityMapper(), listener, CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));
        // Registers the downloader service as the work service's listener, closing the cycle
        // between the two objects built above.
        downloads.setListener(downloader);
        // From here on, host API calls from Dart on this messenger are handled by downloader.
        DownloaderServiceHostApi.Companion.setUp(messenger, downloader);
        listener.setFlutterBridge(new DownloaderServiceFlutterApi(messenger, ""));
        // The Bluetooth activity value is read once, at attach time, and the reporter is not
        // stored in any field here.
        new ForegroundCapabilityReporter(new Handler(Looper.getMainLooper()), BluetoothBroadcastReceiver.Companion.getBluetoothActivity()).setFlutterBridge(new ForegroundCapabilityServiceFlutterApi(messenger, ""));
      }

      // Detaching undoes nothing: the host API stays set up on the messenger and the IO coroutine
      // scope is not cancelled.
      @Override
      public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {}
    });
    // These are added after the downloader, so they attach only after its setup above has
    // finished.
    flutterEngine.getPlugins().add(new com.torvatec.native_extension_flutter_plugin.NativeExtensionFlutterPlugin());
    flutterEngine.getPlugins().add(new com.torvatec.car_connection.CarConnectionPlugin());
    flutterEngine.getPlugins().add(new com.torvatec.alexaincar.flutterplugin.AlexaincarPlugin());
    flutterEngine.getPlugins().add(new com.torvatec.car_connection_evo.CarConnectionEvoPlugin());
    flutterEngine.getPlugins().add(new com.torvatec.sde_mybmw_extensions.CytaToPlugin());
  }
}
