/*
 * Bridges local TCP clients to BCL channels of the connection's session. start marks the session
 * WORKING and launches one reader thread on the accessory stream, plus one accept thread per port
 * bound on 127.0.0.1. Each accepted client gets a fresh channel id, an OPEN packet and its own
 * pump thread, which sends the client's bytes as DATA. The reader routes DATA to the client by
 * destination port, closes channels on CLOSE, and hands KNOCK echoes and a broken stream to the
 * watchdog. All these threads share the channel map, and stop closes every socket and interrupts
 * every thread.
 */
package com.sysalio.connected.core.services.accessory.bcl;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.services.accessory.bcl.packet.Command;
import com.sysalio.connected.core.services.accessory.bcl.packet.Packet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Carries the channels of a working BCL session: listens on 127.0.0.1 at each local port, opens
 * a BCL channel to the matching car port for each app that connects there (OPEN, then DATA both
 * ways, CLOSE when either end closes), and reads the accessory stream, handing KNOCK echoes to the
 * watchdog and a broken stream to it as well.
 */
public class BclWorker {

    private static final Logger sLogger = Logger.getLoggerWithContext(
            "connected.core.accessory.bcl", "bcl");

    private static final String LOCAL_HOST = "127.0.0.1";

    /** First channel id; ids count up from here. */
    static final int FIRST_CHANNEL_ID = 1000;

    private final BclConnection mConnection;

    private final BclWatchdog mWatchdog;

    private final int[] mLocalPorts;

    private final int[] mRemotePorts;

    /**
     * Maps a channel id to the app's socket. It is concurrent because accept threads, pumps and
     * the reader add and remove entries at the same time.
     */
    private final Map<Short, Socket> mChannels = new ConcurrentHashMap<>();

    private final List<ServerSocket> mServerSockets = new ArrayList<>();

    private final List<Thread> mThreads = new ArrayList<>();

    /**
     * Every loop checks this flag. After stop clears it, each thread ends once its blocking call
     * returns or fails.
     */
    private volatile boolean mRunning;

    /**
     * Only nextChannelId reads and advances this, under the object lock.
     */
    private int mNextChannelId = FIRST_CHANNEL_ID;

    /**
     * @param localPorts the ports apps connect to on this device
     * @param remotePorts the car ports they reach, by the same index
     */
    public BclWorker(BclConnection connection, BclWatchdog watchdog, int[] localPorts,
            int[] remotePorts) {
        mConnection = connection;
        mWatchdog = watchdog;
        mLocalPorts = localPorts;
        mRemotePorts = remotePorts;
    }

    public synchronized void start() {
        // A second start while running does nothing, so threads and listeners are not duplicated.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mConnection.setState("WORKING");
        startThread(new Runnable() {
            @Override
            public void run() {
                readAccessory();
            }
        }, "BclReader");
        for (int i = 0; i < mLocalPorts.length; i++) {
            final int localPort = mLocalPorts[i];
            // Local ports beyond the end of remotePorts reuse its last entry. For example, local
            // ports {4004, 4005} with remote ports {4004} both reach car port 4004. remotePorts
            // must not be empty when localPorts is not.
            final int remotePort = mRemotePorts[Math.min(i, mRemotePorts.length - 1)];
            final ServerSocket server;
            try {
                server = new ServerSocket();
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(InetAddress.getByName(LOCAL_HOST), localPort));
            } catch (IOException e) {
                sLogger.e(e, "cannot listen on %s:%d", LOCAL_HOST, localPort);
                // A port that cannot be bound is skipped, and the remaining ports still get
                // listeners.
                continue;
            }
            mServerSockets.add(server);
            startThread(new Runnable() {
                @Override
                public void run() {
                    accept(server, (short) remotePort);
                }
            }, "BclAccept-" + localPort);
        }
    }

    /**
     * Closing the server sockets makes blocked accept calls throw, and closing the client sockets
     * ends the pumps' reads. Because mRunning is already false, no CLOSE packets go to the car.
     */
    public synchronized void stop() {
        mRunning = false;
        for (ServerSocket server : mServerSockets) {
            try {
                server.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
        mServerSockets.clear();
        for (Socket socket : mChannels.values()) {
            closeQuietly(socket);
        }
        mChannels.clear();
        mConnection.setNumConnections(0);
        for (Thread thread : mThreads) {
            thread.interrupt();
        }
        mThreads.clear();
    }

    public int getNumConnections() {
        return mChannels.size();
    }

    private void startThread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        mThreads.add(thread);
        thread.start();
    }

    private synchronized short nextChannelId() {
        short id = (short) mNextChannelId;
        // After 32767 is handed out, the counter returns to 1000, so ids stay positive shorts.
        mNextChannelId = mNextChannelId >= Short.MAX_VALUE ? FIRST_CHANNEL_ID : mNextChannelId + 1;
        return id;
    }

    private void accept(ServerSocket server, short remotePort) {
        while (mRunning) {
            final Socket client;
            try {
                client = server.accept();
            } catch (IOException e) {
                // After stop, the closed server socket makes accept fail as expected, so only
                // failures while running are logged.
                if (mRunning) {
                    sLogger.w(e, "accept failed");
                }
                return;
            }
            final short channel = nextChannelId();
            final short destPort = remotePort;
            // The channel is registered before OPEN is sent, so a DATA reply from the car already
            // finds its socket.
            mChannels.put(channel, client);
            mConnection.setNumConnections(mChannels.size());
            try {
                mConnection.writePacket(Command.OPEN, channel, destPort, null, 0, 0);
            } catch (IOException e) {
                sLogger.w(e, "cannot open channel %d", channel);
                // Passes false because the OPEN never reached the car, so there is nothing to
                // close there.
                closeChannel(channel, false);
                continue;
            }
            Thread pump = new Thread(new Runnable() {
                @Override
                public void run() {
                    pumpToCar(client, channel, destPort);
                }
            }, "BclChannel-" + channel);
            pump.setDaemon(true);
            // mThreads is a plain list that the synchronized start and stop also touch, so this
            // add takes the same lock.
            synchronized (this) {
                mThreads.add(pump);
            }
            pump.start();
        }
    }

    private void pumpToCar(Socket client, short channel, short destPort) {
        // The chunk size is the car's buffer size from the handshake, capped at 32767; it is 4096
        // when the handshake gave 0. For example, a car buffer of 65536 gives 32767-byte chunks.
        int chunk = mConnection.getHuBufferSize() > 0
                ? Math.min(mConnection.getHuBufferSize(), BclConnection.MAX_DATA_LEN)
                : 4096;
        byte[] buffer = new byte[chunk];
        try {
            InputStream in = client.getInputStream();
            int n;
            // Each read becomes one DATA packet of n bytes, with the channel id as source port.
            while (mRunning && (n = in.read(buffer)) != -1) {
                mConnection.writePacket(Command.DATA, channel, destPort, buffer, 0, n);
            }
        } catch (IOException e) {
            sLogger.d("channel %d ended: %s", channel, e.getMessage());
        }
        // End of stream and read errors both end the channel and tell the car, unless stop already
        // ran.
        closeChannel(channel, true);
    }

    private void readAccessory() {
        try {
            while (mRunning) {
                Packet packet = mConnection.readPacket();
                switch (packet.mCommand) {
                    case DATA:
                        // The car addresses replies to the channel id that OPEN and DATA sent as
                        // their source port.
                        Socket socket = mChannels.get(packet.mDestPort);
                        if (socket != null) {
                            try {
                                OutputStream out = socket.getOutputStream();
                                out.write(packet.mData, 0, packet.mDataLen);
                                out.flush();
                            } catch (IOException e) {
                                // A client that cannot take data loses its channel, and the car
                                // gets a CLOSE.
                                closeChannel(packet.mDestPort, true);
                            }
                        }
                        break;
                    case CLOSE:
                        // The car closed this channel itself, so no CLOSE is sent back.
                        closeChannel(packet.mDestPort, false);
                        break;
                    case KNOCK:
                        mWatchdog.onKnockAnswered();
                        break;
                    default:
                        sLogger.v("ignoring %s", packet.mCommand);
                        break;
                }
            }
        } catch (IOException e) {
            // After stop, a read failure is expected and is dropped. While running, it makes the
            // watchdog's watch throw.
            if (mRunning) {
                sLogger.w(e, "accessory stream broken");
                mWatchdog.onBroken(e);
            }
        }
    }

    private void closeChannel(short channel, boolean tellCar) {
        // Because the entry is removed first, only the first of several calls for a channel, such
        // as one from the pump and one from the reader, closes it and notifies the car.
        Socket socket = mChannels.remove(channel);
        if (socket == null) {
            return;
        }
        closeQuietly(socket);
        mConnection.setNumConnections(mChannels.size());
        if (tellCar && mRunning) {
            try {
                // The CLOSE carries the channel id as source port and 0 as destination port.
                mConnection.writePacket(Command.CLOSE, channel, (short) 0, null, 0, 0);
            } catch (IOException e) {
                sLogger.d("cannot close channel %d at the car", channel);
            }
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // closing anyway
        }
    }
}
