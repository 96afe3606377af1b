// Stand-in for the Flutter embedding's MethodCall: a method name and its arguments, as a
// MethodCallHandler receives them.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    if (method == null) {
      throw new IllegalArgumentException("method must not be null");
    }
    this.method = method;
    this.arguments = arguments;
  }

  @SuppressWarnings("unchecked")
  public <T> T arguments() {
    return (T) arguments;
  }

  /** The value under key when the arguments are a map; null when there are no arguments. */
  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    if (arguments == null) {
      return null;
    }
    if (arguments instanceof Map) {
      return (T) ((Map<?, ?>) arguments).get(key);
    }
    throw new ClassCastException("MethodCall arguments are not a map: " + arguments.getClass());
  }
}
