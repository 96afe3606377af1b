// Stand-in for the Flutter embedding's EventChannel: the other side starts and stops the stream
// with "listen" and "cancel" method calls; the EventSink sends each event as a success envelope
// (errors as error envelopes, end of stream as a null message) on the same channel name.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;
  private final MethodCodec codec;

  public EventChannel(BinaryMessenger messenger, String name) {
    this(messenger, name, StandardMethodCodec.INSTANCE);
  }

  public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
  }

  public void setStreamHandler(StreamHandler handler) {
    messenger.setMessageHandler(
        name, handler == null ? null : new IncomingStreamRequestHandler(handler));
  }

  private final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler {
    private final StreamHandler handler;
    private final AtomicReference<Sink> activeSink = new AtomicReference<>();

    IncomingStreamRequestHandler(StreamHandler handler) {
      this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
      // Unlike Flutter, this stub answers null, without decoding, to a null message or one this
      // channel is itself sending.
      if (message == null || ChannelSends.isOwn(EventChannel.this, message)) {
        reply.reply(null);
        return;
      }
      MethodCall call = codec.decodeMethodCall(message);
      if (call.method.equals("listen")) {
        onListen(call.arguments, reply);
      } else if (call.method.equals("cancel")) {
        onCancel(call.arguments, reply);
      } else {
        reply.reply(null);
      }
    }

    private void onListen(Object arguments, BinaryMessenger.BinaryReply reply) {
      Sink sink = new Sink();
      Sink previous = activeSink.getAndSet(sink);
      if (previous != null) {
        // A second listen restarts the stream: the old one is cancelled first.
        previous.closed.set(true);
        // Flutter catches and logs an exception from this onCancel; here it propagates, and the
        // listen call gets no reply.
        handler.onCancel(null);
      }
      try {
        handler.onListen(arguments, sink);
        reply.reply(codec.encodeSuccessEnvelope(null));
      } catch (RuntimeException e) {
        activeSink.compareAndSet(sink, null);
        sink.closed.set(true);
        reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
      }
    }

    private void onCancel(Object arguments, BinaryMessenger.BinaryReply reply) {
      Sink sink = activeSink.getAndSet(null);
      if (sink == null) {
        reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
        return;
      }
      sink.closed.set(true);
      try {
        handler.onCancel(arguments);
        reply.reply(codec.encodeSuccessEnvelope(null));
      } catch (RuntimeException e) {
        reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
      }
    }

    private final class Sink implements EventSink {
      final AtomicBoolean closed = new AtomicBoolean();

      @Override
      public void success(Object event) {
        if (!closed.get()) {
          emit(codec.encodeSuccessEnvelope(event));
        }
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        if (!closed.get()) {
          emit(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
        }
      }

      @Override
      public void endOfStream() {
        if (!closed.getAndSet(true)) {
          // Flutter leaves the ended sink active, so a later cancel still reaches onCancel; here
          // that cancel gets the no-active-stream error.
          activeSink.compareAndSet(this, null);
          emit(null);
        }
      }

      private void emit(ByteBuffer envelope) {
        ChannelSends.send(EventChannel.this, messenger, name, envelope, ChannelSends.IGNORE_REPLY);
      }
    }
  }
}
