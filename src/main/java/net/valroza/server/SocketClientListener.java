/*
 * A logback server-socket listener that wraps each accepted socket and its id in a
 * SocketQueueClient.
 */
package net.valroza.server;

import ch.qos.logback.core.net.server.ServerSocketListener;

import java.net.ServerSocket;
import java.net.Socket;

public class SocketClientListener extends ServerSocketListener {

  public SocketClientListener(ServerSocket serverSocket) {
    super(serverSocket);
  }

  @Override
  public QueueClient createClient(String id, Socket socket) {
    return new SocketQueueClient(id, socket);
  }
}
