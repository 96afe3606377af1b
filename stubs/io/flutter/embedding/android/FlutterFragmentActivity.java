// Stand-in for the Flutter embedding's FlutterFragmentActivity: an androidx FragmentActivity that
// takes its FlutterEngine from FlutterEngineCache (getCachedEngineId) or creates one, lets the
// subclass configure it, shows a FlutterFragment, attaches the engine's ActivityAware plugins to
// itself and forwards activity results, permission results, new intents and user-leave hints to
// the listeners those plugins add.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import io.flutter.embedding.engine.EnginePluginRegistry;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.common.PluginRegistry;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlutterFragmentActivity extends FragmentActivity {
  private static final int FRAGMENT_CONTAINER_ID = 0x00f1a77e;
  private static final String FRAGMENT_TAG = "flutter_fragment";

  private FlutterEngine flutterEngine;
  private Binding binding;

  /** Id of the engine in FlutterEngineCache to use; null means the activity creates its own. */
  public String getCachedEngineId() {
    // Always null in this stub, so every instance creates its own engine. Flutter's
    // FlutterFragmentActivity instead returns the cached engine id string extra of the launching
    // intent, so there a caller can pick a cached engine without subclassing.
    return null;
  }

  /** Called once the engine is known, before plugins are attached to this activity. */
  public void configureFlutterEngine(FlutterEngine flutterEngine) {}

  /** Whether destroying this activity destroys the engine (detaching all its plugins). */
  public boolean shouldDestroyEngineWithHost() {
    // This stub decides only from the cached id. Flutter's FlutterFragmentActivity also reads a
    // boolean intent extra that can override this default in either case: for example, it can keep
    // a self-created engine alive, or destroy a cached engine with the activity.
    return getCachedEngineId() == null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = obtainEngine();
    configureFlutterEngine(flutterEngine);

    FrameLayout container = new FrameLayout(this);
    container.setId(FRAGMENT_CONTAINER_ID);
    setContentView(container);
    FragmentManager fragments = getSupportFragmentManager();
    if (fragments.findFragmentByTag(FRAGMENT_TAG) == null) {
      FlutterFragment fragment = new FlutterFragment();
      fragment.setArguments(new Bundle());
      fragments.beginTransaction().add(FRAGMENT_CONTAINER_ID, fragment, FRAGMENT_TAG).commitNow();
    }

    binding = new Binding(this, new HiddenLifecycleReference(getLifecycle()));
    registry().attachToActivity(binding);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (binding != null) {
      binding.onNewIntent(intent);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (binding != null) {
      binding.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (binding != null) {
      binding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
    if (binding != null) {
      binding.onUserLeaveHint();
    }
  }

  @Override
  protected void onDestroy() {
    if (binding != null) {
      registry().detachFromActivity(isChangingConfigurations());
      binding = null;
      if (shouldDestroyEngineWithHost()) {
        registry().destroy();
      }
    }
    super.onDestroy();
  }

  private FlutterEngine obtainEngine() {
    String cachedEngineId = getCachedEngineId();
    if (cachedEngineId == null) {
      return new FlutterEngine(this, null, true);
    }
    FlutterEngine engine = FlutterEngineCache.getInstance().get(cachedEngineId);
    if (engine == null) {
      throw new IllegalStateException(
          "The requested cached FlutterEngine did not exist in the FlutterEngineCache: '"
              + cachedEngineId
              + "'");
    }
    return engine;
  }

  private EnginePluginRegistry registry() {
    return (EnginePluginRegistry) flutterEngine.getPlugins();
  }

  private static final class Binding implements ActivityPluginBinding {
    private final Activity activity;
    private final HiddenLifecycleReference lifecycle;
    private final List<PluginRegistry.ActivityResultListener> activityResultListeners =
        new CopyOnWriteArrayList<>();
    private final List<PluginRegistry.RequestPermissionsResultListener> permissionsListeners =
        new CopyOnWriteArrayList<>();
    private final List<PluginRegistry.NewIntentListener> newIntentListeners =
        new CopyOnWriteArrayList<>();
    private final List<PluginRegistry.UserLeaveHintListener> userLeaveHintListeners =
        new CopyOnWriteArrayList<>();

    Binding(Activity activity, HiddenLifecycleReference lifecycle) {
      this.activity = activity;
      this.lifecycle = lifecycle;
    }

    @Override
    public Activity getActivity() {
      return activity;
    }

    @Override
    public Object getLifecycle() {
      return lifecycle;
    }

    @Override
    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
      activityResultListeners.add(listener);
    }

    @Override
    public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
      activityResultListeners.remove(listener);
    }

    @Override
    public void addRequestPermissionsResultListener(
        PluginRegistry.RequestPermissionsResultListener listener) {
      permissionsListeners.add(listener);
    }

    @Override
    public void removeRequestPermissionsResultListener(
        PluginRegistry.RequestPermissionsResultListener listener) {
      permissionsListeners.remove(listener);
    }

    @Override
    public void addOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
      newIntentListeners.add(listener);
    }

    @Override
    public void removeOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
      newIntentListeners.remove(listener);
    }

    @Override
    public void addOnUserLeaveHintListener(PluginRegistry.UserLeaveHintListener listener) {
      userLeaveHintListeners.add(listener);
    }

    @Override
    public void removeOnUserLeaveHintListener(PluginRegistry.UserLeaveHintListener listener) {
      userLeaveHintListeners.remove(listener);
    }

    // Every listener hears each event.

    void onActivityResult(int requestCode, int resultCode, Intent data) {
      for (PluginRegistry.ActivityResultListener listener : activityResultListeners) {
        listener.onActivityResult(requestCode, resultCode, data);
      }
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      for (PluginRegistry.RequestPermissionsResultListener listener : permissionsListeners) {
        listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }

    void onNewIntent(Intent intent) {
      for (PluginRegistry.NewIntentListener listener : newIntentListeners) {
        listener.onNewIntent(intent);
      }
    }

    void onUserLeaveHint() {
      for (PluginRegistry.UserLeaveHintListener listener : userLeaveHintListeners) {
        listener.onUserLeaveHint();
      }
    }
  }
}
