// Part of the Flutter embedding stand-in, in place of the engine's plugin connection registry:
// FlutterEngine.getPlugins() returns it. It attaches plugins to the engine and, while an activity
// is attached, to the activity; FlutterFragmentActivity calls the attach, detach and destroy steps.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EnginePluginRegistry implements PluginRegistry {
  private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private ActivityPluginBinding activityBinding;
  private boolean detachedForConfigChanges;

  EnginePluginRegistry(Context applicationContext, BinaryMessenger messenger) {
    pluginBinding =
        new FlutterPlugin.FlutterPluginBinding(
            applicationContext, messenger, new ViewFactories());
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

  private static final class ViewFactories implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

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
