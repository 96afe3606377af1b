// Stand-in for the Flutter embedding's DartExecutor: runs no Dart. It records the entrypoint it is
// asked to run and is the engine's BinaryMessenger, routing each message synchronously, on the
// sender's thread, to the handler set on that channel name and the handler's reply back to the
// sender's callback.
//
// The other side of a channel (the part Dart would play) is whoever uses the messenger directly: a
// test, or the app's start. A channel name can have a handler from each side: one set through
// MethodChannel, EventChannel or BasicMessageChannel (the platform's), and one set directly on the
// messenger. A message sent through those channel classes goes to the directly set handler if there
// is one, else to the platform's. A message sent directly goes to the platform's if there is one,
// else to the directly set one. A name with no handler answers null. setMessageHandler(name, null)
// removes both handlers of the name.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DartExecutor implements BinaryMessenger {
  private static final String CHANNEL_CLASSES_PACKAGE = "io.flutter.plugin.common.";

  private final Map<String, Handlers> handlers = new ConcurrentHashMap<>();
  private DartEntrypoint entrypoint;
  private List<String> entrypointArgs;

  public DartExecutor() {}

  /** What Dart's entrypoint would be started with; the first call wins, like the engine's. */
  public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
    executeDartEntrypoint(dartEntrypoint, null);
  }

  public void executeDartEntrypoint(
      DartEntrypoint dartEntrypoint, List<String> dartEntrypointArgs) {
    synchronized (this) {
      if (entrypoint != null) {
        return;
      }
      entrypoint = dartEntrypoint;
      entrypointArgs =
          dartEntrypointArgs == null
              ? Collections.emptyList()
              : List.copyOf(dartEntrypointArgs);
    }
  }

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }

  @Override
  public void send(String channel, ByteBuffer message) {
    send(channel, message, null);
  }

  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    boolean fromChannelClass = isChannelClass(callback);
    Handlers both = handlers.get(channel);
    BinaryMessageHandler target = null;
    if (both != null) {
      BinaryMessageHandler otherSide = fromChannelClass ? both.direct : both.platform;
      BinaryMessageHandler sameSide = fromChannelClass ? both.platform : both.direct;
      target = otherSide != null ? otherSide : sameSide;
    }
    OnceReply reply = new OnceReply(channel, callback);
    if (target == null) {
      reply.reply(null);
      return;
    }
    try {
      target.onMessage(readable(message), reply);
    } catch (RuntimeException e) {
      // As the engine does: a failing handler is logged and the sender gets an empty reply.
      System.err.println("Uncaught exception in message handler on channel '" + channel + "'");
      e.printStackTrace();
      if (!reply.submitted.get()) {
        reply.reply(null);
      }
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
      return;
    }
    boolean platform = isChannelClass(handler);
    handlers.compute(
        channel,
        (name, old) -> {
          BinaryMessageHandler platformHandler = old == null ? null : old.platform;
          BinaryMessageHandler directHandler = old == null ? null : old.direct;
          return platform
              ? new Handlers(handler, directHandler)
              : new Handlers(platformHandler, handler);
        });
  }

  private static boolean isChannelClass(Object object) {
    return object != null && object.getClass().getName().startsWith(CHANNEL_CLASSES_PACKAGE);
  }

  /** The message as its receiver reads it: the bytes before its position, or else up to its limit. */
  private static ByteBuffer readable(ByteBuffer message) {
    if (message == null || message.position() == 0) {
      return message;
    }
    ByteBuffer view = message.duplicate();
    view.flip();
    return view;
  }

  private static final class Handlers {
    final BinaryMessageHandler platform;
    final BinaryMessageHandler direct;

    Handlers(BinaryMessageHandler platform, BinaryMessageHandler direct) {
      this.platform = platform;
      this.direct = direct;
    }
  }

  private static final class OnceReply implements BinaryReply {
    final AtomicBoolean submitted = new AtomicBoolean();
    private final String channel;
    private final BinaryReply callback;

    OnceReply(String channel, BinaryReply callback) {
      this.channel = channel;
      this.callback = callback;
    }

    @Override
    public void reply(ByteBuffer reply) {
      if (submitted.getAndSet(true)) {
        throw new IllegalStateException("Reply already submitted on channel '" + channel + "'");
      }
      if (callback != null) {
        callback.reply(readable(reply));
      }
    }
  }

  /** Stand-in for the engine's description of which Dart function to start. */
  public static class DartEntrypoint {
    private final String dartEntrypointFunctionName;

    private DartEntrypoint(String dartEntrypointFunctionName) {
      this.dartEntrypointFunctionName = dartEntrypointFunctionName;
    }

    /** The app's main(). */
    public static DartEntrypoint createDefault() {
      return new DartEntrypoint("main");
    }

    @Override
    public String toString() {
      return "DartEntrypoint(" + dartEntrypointFunctionName + ")";
    }
  }
}
