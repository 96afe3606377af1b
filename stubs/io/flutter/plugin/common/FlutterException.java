// Stand-in for the Flutter embedding's FlutterException: an error envelope decoded by a MethodCodec.
package io.flutter.plugin.common;

public class FlutterException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public final String code;
  public final Object details;

  public FlutterException(String code, String message, Object details) {
    super(message);
    this.code = code;
    this.details = details;
  }
}
