// Part of the Flutter embedding stand-in (package-private, no Flutter counterpart): bookkeeping the
// channel classes share. It keeps a channel from answering the messages it sends itself, which a
// synchronous messenger would otherwise hand straight back to that channel's own handler.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.Map;

final class ChannelSends {
  private static final Map<ByteBuffer, Object> inFlight = new IdentityHashMap<>();
  private static final ThreadLocal<Object> nullSender = new ThreadLocal<>();

  private ChannelSends() {}

  /** Sends message as sender; the messenger gets the buffer ready to read from position 0. */
  static void send(
      Object sender,
      BinaryMessenger messenger,
      String channel,
      ByteBuffer message,
      BinaryMessenger.BinaryReply callback) {
    ByteBuffer buffer = message;
    if (buffer != null && buffer.position() > 0) {
      buffer = buffer.duplicate();
      buffer.flip();
    }
    if (buffer == null) {
      Object previous = nullSender.get();
      nullSender.set(sender);
      try {
        messenger.send(channel, null, callback);
      } finally {
        nullSender.set(previous);
      }
      return;
    }
    synchronized (inFlight) {
      inFlight.put(buffer, sender);
    }
    try {
      messenger.send(channel, buffer, callback);
    } finally {
      synchronized (inFlight) {
        inFlight.remove(buffer);
      }
    }
  }

  /** Whether message is one that receiver itself is sending right now. */
  static boolean isOwn(Object receiver, ByteBuffer message) {
    if (message == null) {
      return nullSender.get() == receiver;
    }
    synchronized (inFlight) {
      return inFlight.get(message) == receiver;
    }
  }

  /** Reply for a send whose answer nobody waits for. */
  static final BinaryMessenger.BinaryReply IGNORE_REPLY = new IgnoreReply();

  private static final class IgnoreReply implements BinaryMessenger.BinaryReply {
    @Override
    public void reply(ByteBuffer reply) {}
  }
}
