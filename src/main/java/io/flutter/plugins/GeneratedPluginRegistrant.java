package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Adds the app's Flutter plugins to the engine, one plugin per channel. MainApplication calls it
 * once the legal policies are accepted.
 */
@Keep
public final class GeneratedPluginRegistrant {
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
  }
}
