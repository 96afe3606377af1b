// Part of the Flutter embedding stand-in, in place of the engine's plugin connection registry:
// FlutterEngine.getPlugins() returns it. It attaches plugins to the engine and, while an activity
// is attached, to the activity; FlutterFragmentActivity calls the attach, detach and destroy steps.
// Its platform-view registry answers Dart's "flutter/platform_views" channel as the engine does:
// "create" {id, viewType, params} makes the view with the factory registered for viewType (params
// decoded with the factory's codec) and shows it in the attached activity; "dispose" {id} removes
// and disposes it.
package io.flutter.embedding.engine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

public final class EnginePluginRegistry implements PluginRegistry {
  private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private ActivityPluginBinding activityBinding;
  private boolean detachedForConfigChanges;

  EnginePluginRegistry(Context applicationContext, BinaryMessenger messenger) {
    ViewFactories viewFactories = new ViewFactories(applicationContext);
    new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler(viewFactories);
    pluginBinding =
        new FlutterPlugin.FlutterPluginBinding(applicationContext, messenger, viewFactories);
  }

  @Override
  public void add(FlutterPlugin plugin) {
    ActivityPluginBinding activity;
    synchronized (this) {
      if (plugins.containsKey(plugin.getClass())) {
        return;
      }
      plugins.put(plugin.getClass(), plugin);
      activity = activityBinding;
    }
    plugin.onAttachedToEngine(pluginBinding);
    if (activity != null && plugin instanceof ActivityAware) {
      ((ActivityAware) plugin).onAttachedToActivity(activity);
    }
  }

  /**
   * Attaches every ActivityAware plugin to binding's activity (as a reattach after a detach for
   * configuration changes), detaching a previously attached activity first.
   */
  public void attachToActivity(ActivityPluginBinding binding) {
    boolean reattach;
    synchronized (this) {
      if (activityBinding != null) {
        detachFromActivity(false);
      }
      activityBinding = binding;
      reattach = detachedForConfigChanges;
      detachedForConfigChanges = false;
    }
    for (ActivityAware plugin : activityAware()) {
      if (reattach) {
        plugin.onReattachedToActivityForConfigChanges(binding);
      } else {
        plugin.onAttachedToActivity(binding);
      }
    }
  }

  public void detachFromActivity(boolean forConfigChanges) {
    synchronized (this) {
      if (activityBinding == null) {
        return;
      }
      activityBinding = null;
      detachedForConfigChanges = forConfigChanges;
    }
    for (ActivityAware plugin : activityAware()) {
      if (forConfigChanges) {
        plugin.onDetachedFromActivityForConfigChanges();
      } else {
        plugin.onDetachedFromActivity();
      }
    }
  }

  /** Detaches and drops every plugin, as destroying the engine does. */
  public void destroy() {
    detachFromActivity(false);
    List<FlutterPlugin> all;
    synchronized (this) {
      all = new ArrayList<>(plugins.values());
      plugins.clear();
      detachedForConfigChanges = false;
    }
    for (FlutterPlugin plugin : all) {
      plugin.onDetachedFromEngine(pluginBinding);
    }
  }

  private synchronized List<ActivityAware> activityAware() {
    List<ActivityAware> result = new ArrayList<>();
    for (FlutterPlugin plugin : plugins.values()) {
      if (plugin instanceof ActivityAware) {
        result.add((ActivityAware) plugin);
      }
    }
    return result;
  }

  private final class ViewFactories
      implements PlatformViewRegistry, MethodChannel.MethodCallHandler {
    private final Context applicationContext;
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();

    ViewFactories(Context applicationContext) {
      this.applicationContext = applicationContext;
    }

    @Override
    public void onMethodCall(io.flutter.plugin.common.MethodCall call, MethodChannel.Result result) {
      Integer id = call.argument("id");
      switch (call.method) {
        case "create":
          PlatformViewFactory factory;
          synchronized (this) {
            factory = factories.get(call.<String>argument("viewType"));
          }
          if (factory == null || id == null) {
            result.error("error", "No view factory for " + call.argument("viewType"), null);
            return;
          }
          byte[] params = call.argument("params");
          Object args =
              params == null || factory.getCreateArgsCodec() == null
                  ? null
                  : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
          ActivityPluginBinding activity = activityBinding;
          Context context = activity != null ? activity.getActivity() : applicationContext;
          PlatformView platformView = factory.create(context, id, args);
          View view = platformView.getView();
          if (activity != null) {
            activity
                .getActivity()
                .addContentView(
                    view,
                    new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          }
          synchronized (this) {
            views.put(id, platformView);
          }
          result.success(null);
          return;
        case "dispose":
          PlatformView disposed;
          synchronized (this) {
            disposed = views.remove(id);
          }
          if (disposed != null) {
            View shown = disposed.getView();
            if (shown.getParent() instanceof ViewGroup) {
              ((ViewGroup) shown.getParent()).removeView(shown);
            }
            disposed.dispose();
          }
          result.success(null);
          return;
        default:
          result.notImplemented();
      }
    }

    @Override
    public synchronized boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
      if (factories.containsKey(viewTypeId)) {
        return false;
      }
      factories.put(viewTypeId, factory);
      return true;
    }
  }
}
