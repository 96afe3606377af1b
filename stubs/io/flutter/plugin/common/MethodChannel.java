// Stand-in for the Flutter embedding's MethodChannel: method calls encoded with the
// StandardMethodCodec and routed through a BinaryMessenger; results come back as envelopes.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class MethodChannel {
  private final BinaryMessenger messenger;
  private final String name;
  /**
   * The codec is fixed; Flutter also has constructors that take a codec and a task queue.
   */
  private final MethodCodec codec = StandardMethodCodec.INSTANCE;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }

  public void invokeMethod(String method, Object arguments) {
    invokeMethod(method, arguments, null);
  }

  /** No handler on the other side answers notImplemented. */
  public void invokeMethod(String method, Object arguments, Result callback) {
    ByteBuffer message = codec.encodeMethodCall(new MethodCall(method, arguments));
    ChannelSends.send(this, messenger, name, message, new ResultReply(callback));
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMessageHandler(name, handler == null ? null : new IncomingCallHandler(handler));
  }

  private final class ResultReply implements BinaryMessenger.BinaryReply {
    private final Result callback;

    ResultReply(Result callback) {
      this.callback = callback;
    }

    @Override
    public void reply(ByteBuffer reply) {
      if (callback == null) {
        return;
      }
      if (reply == null) {
        callback.notImplemented();
        return;
      }
      Object result;
      try {
        result = codec.decodeEnvelope(reply);
      } catch (FlutterException e) {
        callback.error(e.code, e.getMessage(), e.details);
        return;
      }
      callback.success(result);
    }
  }

  private final class IncomingCallHandler implements BinaryMessenger.BinaryMessageHandler {
    private final MethodCallHandler handler;

    IncomingCallHandler(MethodCallHandler handler) {
      this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
      // Neither the own-message check nor the null check has a Flutter counterpart.
      if (ChannelSends.isOwn(MethodChannel.this, message) || message == null) {
        reply.reply(null);
        return;
      }
      MethodCall call = codec.decodeMethodCall(message);
      AtomicBoolean answered = new AtomicBoolean();
      Result result =
          new Result() {
            @Override
            public void success(Object value) {
              answer(codec.encodeSuccessEnvelope(value));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
              answer(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
            }

            @Override
            public void notImplemented() {
              answer(null);
            }

            private void answer(ByteBuffer envelope) {
              if (answered.getAndSet(true)) {
                throw new IllegalStateException("Reply already submitted");
              }
              reply.reply(envelope);
            }
          };
      try {
        handler.onMethodCall(call, result);
      } catch (RuntimeException e) {
        if (answered.get()) {
          throw e;
        }
        // Flutter answers with an error envelope whose details are null and which carries the
        // stack trace as text, rather than passing the exception as details.
        result.error("error", e.getMessage(), e);
      }
    }
  }
}
