/*
 * A logback concurrent server runner that, as it configures each client, gives the client the
 * runner's context and a new bounded queue sized by queueCapacity.
 */
package net.valroza.server;

import ch.qos.logback.core.net.server.Client;
import ch.qos.logback.core.net.server.ConcurrentServerRunner;
import ch.qos.logback.core.net.server.ServerListener;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;

public class QueueingServerRunner extends ConcurrentServerRunner {
    public final int queueCapacity;

    public QueueingServerRunner(ServerListener listener, Executor executor, int queueCapacity) {
        super(listener, executor);
        this.queueCapacity = queueCapacity;
    }

    public boolean setupClient(QueueClient client) {
        client.setContext(getContext());
        // Each client gets its own queue. A capacity below 1 makes ArrayBlockingQueue throw
        // IllegalArgumentException.
        client.setQueue(new ArrayBlockingQueue(this.queueCapacity));
        return true;
    }

    @Override
    public boolean configureClient(Client queueClient) {
        // The cast throws ClassCastException for any client that is not a QueueClient. Otherwise
        // the method returns true.
        return setupClient((QueueClient)queueClient);
    }
}
