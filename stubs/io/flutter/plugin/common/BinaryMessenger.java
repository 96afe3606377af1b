// Stand-in for the Flutter embedding's BinaryMessenger: sends raw messages on named channels and
// registers the handlers that answer them. The engine's DartExecutor is the implementation.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

  /** Marker for the queue a handler runs on; this stand-in delivers every message synchronously. */
  interface TaskQueue {}

  interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
  }

  interface BinaryReply {
    void reply(ByteBuffer reply);
  }

  default TaskQueue makeBackgroundTaskQueue() {
    return new TaskQueue() {};
  }

  void send(String channel, ByteBuffer message);

  void send(String channel, ByteBuffer message, BinaryReply callback);

  /** A null handler unregisters the channel. */
  void setMessageHandler(String channel, BinaryMessageHandler handler);

  default void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
    setMessageHandler(channel, handler);
  }
}
