// Stand-in for the Flutter embedding's HiddenLifecycleReference: what
// ActivityPluginBinding.getLifecycle() returns, wrapping the activity's androidx Lifecycle.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

public class HiddenLifecycleReference {
  private final Lifecycle lifecycle;

  public HiddenLifecycleReference(Lifecycle lifecycle) {
    this.lifecycle = lifecycle;
  }

  public Lifecycle getLifecycle() {
    return lifecycle;
  }
}
