/*
 * A logback server client that also accepts serializable messages through send and must be given a
 * blocking queue.
 */
package net.valroza.server;

import ch.qos.logback.core.net.server.Client;
import ch.qos.logback.core.spi.ContextAware;

import java.io.Serializable;
import java.util.concurrent.BlockingQueue;

public interface QueueClient extends Client, ContextAware {
  boolean send(Serializable msg);
  void setQueue(BlockingQueue msgQueue);
}
