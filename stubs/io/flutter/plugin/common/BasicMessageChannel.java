// Stand-in for the Flutter embedding's BasicMessageChannel: messages encoded with a MessageCodec
// and routed through a BinaryMessenger, as the Pigeon-generated APIs use it.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class BasicMessageChannel<T> {
  private final BinaryMessenger messenger;
  private final String name;
  private final MessageCodec<T> codec;
  private final BinaryMessenger.TaskQueue taskQueue;

  public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
    this(messenger, name, codec, null);
  }

  public BasicMessageChannel(
      BinaryMessenger messenger,
      String name,
      MessageCodec<T> codec,
      BinaryMessenger.TaskQueue taskQueue) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
    this.taskQueue = taskQueue;
  }

  public interface MessageHandler<T> {
    void onMessage(T message, Reply<T> reply);
  }

  public interface Reply<T> {
    void reply(T reply);
  }

  public void send(T message) {
    send(message, null);
  }

  /** With no handler on the other side the callback gets null. */
  public void send(T message, Reply<T> callback) {
    ChannelSends.send(
        this, messenger, name, codec.encodeMessage(message), new DecodingReply(callback));
  }

  public void setMessageHandler(MessageHandler<T> handler) {
    BinaryMessenger.BinaryMessageHandler incoming =
        handler == null ? null : new IncomingMessageHandler(handler);
    if (taskQueue != null) {
      messenger.setMessageHandler(name, incoming, taskQueue);
    } else {
      messenger.setMessageHandler(name, incoming);
    }
  }

  private final class DecodingReply implements BinaryMessenger.BinaryReply {
    private final Reply<T> callback;

    DecodingReply(Reply<T> callback) {
      this.callback = callback;
    }

    @Override
    public void reply(ByteBuffer reply) {
      if (callback != null) {
        callback.reply(codec.decodeMessage(reply));
      }
    }
  }

  private final class IncomingMessageHandler implements BinaryMessenger.BinaryMessageHandler {
    private final MessageHandler<T> handler;

    IncomingMessageHandler(MessageHandler<T> handler) {
      this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
      // Flutter has no such check; this stub answers null, without calling the handler, to a
      // message this same channel is sending.
      if (ChannelSends.isOwn(BasicMessageChannel.this, message)) {
        reply.reply(null);
        return;
      }
      // A handler exception propagates here; Flutter catches it, logs it and replies null.
      handler.onMessage(
          codec.decodeMessage(message), value -> reply.reply(codec.encodeMessage(value)));
    }
  }
}
