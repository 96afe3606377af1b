/*
 * Builds Flutter error values: a fixed channel error for a named channel, and a three-element list
 * form of any Throwable. The first two methods only delegate to the last two.
 */
package app.quarozo;

import android.util.Log;

import com.torvatec.carconnectionevo.FlutterError;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ChannelErrors {
  public static final FlutterError channelErrorFor(String channelName) {
    return createConnectionError(channelName);
  }

  public static final List wrapErrorAsList(Throwable error) {
    return errorToList(error);
  }

  /**
   * Uses code "channel-error". For example, channel "foo" gives the message "Unable to establish
   * connection on channel: 'foo'." and empty details.
   */
  public static final FlutterError createConnectionError(String channelName) {
    return new FlutterError(
        "channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
  }

  /**
   * A FlutterError keeps its own code, message and details. Anything else becomes [simple class
   * name, toString, cause plus stack trace]. For example, new IllegalStateException("x") gives
   * "IllegalStateException", "java.lang.IllegalStateException: x" and "Cause: null, Stacktrace:
   * ...".
   */
  public static final List errorToList(Throwable error) {
    return (error instanceof FlutterError)
        ? CollectionsKt.listOf(new Object[] {
          ((FlutterError) error).getCode(),
          ((FlutterError) error).getMessage(),
          ((FlutterError) error).getDetails()
      })
        : CollectionsKt.listOf(new String[] {
          error.getClass().getSimpleName(),
          error.toString(),
          "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)
      });
  }
}
