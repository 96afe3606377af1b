package com.sysalio.connected.core.services.accessory.bcl;

import android.content.Context;
import android.content.Intent;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.services.accessory.AccessorySocket;
import com.sysalio.connected.core.services.accessory.bcl.packet.Command;
import com.sysalio.connected.core.services.accessory.bcl.packet.Info;
import com.sysalio.connected.core.services.accessory.bcl.packet.Packet;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A BCL session over an accessory socket: BCL multiplexes the channels of the car's services
 * (Etch on 4004 ...) over the one accessory stream, in packets of an 8-byte header (command,
 * source port, destination port, data length; the car may put the start-of-packet marker
 * 0xcafec0de before it) and the data.
 * <p>Session start ({@link #init()}): the phone sends an empty HANDSHAKE
 * ("SESSION_INIT_BYTES_SEND"); the car answers HANDSHAKE with an INFO block of protocol version,
 * instance id and its buffer size ("GOT_HANDSHAKE"); the phone answers SELECTPROTOCOL with that
 * version ("SELECT_PROTOCOL"). The worker then carries the channels ("WORKING") until the watchdog
 * sees the car go ("DETACHED").</p>
 * <p>Each state change and {@link #report()} broadcast ACTION_CAR_ACCESSORY_INFO with the
 * counters that NotificationService shows.</p>
 */
public class BclConnection {

    private static final Logger sLogger = Logger.getLoggerWithContext(
            "connected.core.accessory.bcl", "bcl");

    /** Largest data block of a packet (its length is a signed short). */
    public static final int MAX_DATA_LEN = Short.MAX_VALUE;

    private static final int SOP = 0xcafec0de;

    protected final Context mContext;

    protected final AccessorySocket mSocket;

    private final String mAccessoryModel;

    private final int mBufferSize;

    private final Object mWriteLock = new Object();

    private volatile String mState = "INITIAL";

    private volatile String mMode;

    private volatile short mInstanceId;

    private volatile short mVersion;

    private volatile int mHuBufferSize;

    private volatile long mStartTimestamp;

    private volatile long mBytesRead;

    private volatile long mBytesWritten;

    private volatile int mNumConnections;

    private volatile long mWatchdogRtt;

    /**
     * @param context sends the state broadcasts
     * @param socket the opened accessory socket
     * @param mode null in operation, or the service mode (e.g. MODE_SELF_DIAGNOSE)
     * @param accessoryModel the accessory's model or brand, for the log
     * @param bufferSize this end's buffer size
     */
    public BclConnection(Context context, AccessorySocket socket, String mode,
            String accessoryModel, int bufferSize) {
        mContext = context;
        mSocket = socket;
        mMode = mode;
        mAccessoryModel = accessoryModel;
        mBufferSize = bufferSize;
    }

    /**
     * Runs the session start with the car.
     *
     * @return true when the car answered the handshake and the protocol is selected; false when
     *         it answered something else
     * @throws IOException when the accessory stream broke
     */
    public boolean init() throws IOException {
        sLogger.d("init() %s", mAccessoryModel);
        mStartTimestamp = System.currentTimeMillis();
        setState("SESSION_INIT_BYTES_SEND");
        writePacket(Command.HANDSHAKE, (short) 0, (short) 0, null, 0, 0);

        Packet answer = readPacket();
        if (answer.mCommand != Command.HANDSHAKE || answer.mData == null
                || answer.mData.length < 8) {
            sLogger.w("init() expected HANDSHAKE, got %s", answer.mCommand);
            setState("HANDSHAKE_FAILED");
            return false;
        }
        sLogger.d("init() %s", Info.getPacketInfo(answer.mData));
        mVersion = Info.decodeVersion(answer.mData);
        mInstanceId = Info.decodeInstanceId(answer.mData);
        mHuBufferSize = Info.decodeBuffersize(answer.mData);
        setState("GOT_HANDSHAKE");

        byte[] version = ByteBuffer.allocate(Packet.SHORT_LEN).putShort(mVersion).array();
        writePacket(Command.SELECTPROTOCOL, (short) 0, (short) 0, version, 0, version.length);
        setState("SELECT_PROTOCOL");
        return true;
    }

    /**
     * Clears the session's data for the next start.
     *
     * @param isBroken whether the accessory stream broke (the caller then closes it)
     * @param mode the service mode of the next session
     */
    public void reset(boolean isBroken, String mode) {
        sLogger.d("reset(broken=%b, mode=%s)", isBroken, mode);
        mMode = mode;
        mInstanceId = 0;
        mVersion = 0;
        mHuBufferSize = 0;
        mBytesRead = 0;
        mBytesWritten = 0;
        mNumConnections = 0;
        mWatchdogRtt = 0;
        setState(isBroken ? "DETACHED" : "INITIAL");
    }

    /**
     * Checks the channel ports the worker is to use before it starts.
     *
     * @param srcPort the local port apps connect to
     * @param destPort the car's service port
     * @param intent the start intent of the service
     * @return whether both ports are usable
     */
    public boolean checkServerAvailability(short srcPort, short destPort, Intent intent) {
        boolean available = srcPort > 0 && destPort > 0;
        sLogger.d("checkServerAvailability(%d, %d) mode=%s -> %b", srcPort, destPort,
                intent != null ? intent.getStringExtra("EXTRA_SERVICE_MODE") : null, available);
        return available;
    }

    public String getState() {
        return mState;
    }

    /** Sets the state and broadcasts it. */
    public void setState(String state) {
        sLogger.d("state %s -> %s", mState, state);
        mState = state;
        report();
    }

    /** The car's instance id from the handshake; 0 before. */
    public int getInstanceId() {
        return mInstanceId;
    }

    public short getVersion() {
        return mVersion;
    }

    public int getBufferSize() {
        return mBufferSize;
    }

    public int getHuBufferSize() {
        return mHuBufferSize;
    }

    public long getBytesRead() {
        return mBytesRead;
    }

    public long getBytesWritten() {
        return mBytesWritten;
    }

    public void setNumConnections(int numConnections) {
        mNumConnections = numConnections;
    }

    public void setWatchdogRtt(long rtt) {
        mWatchdogRtt = rtt;
    }

    /**
     * Broadcasts ACTION_CAR_ACCESSORY_INFO with the state and the counters.
     */
    public void report() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_INFO");
        intent.putExtra("EXTRA_STATE", mState);
        intent.putExtra("EXTRA_SERVICE_MODE", mMode);
        intent.putExtra("EXTRA_INSTANCE_ID", mInstanceId);
        intent.putExtra("EXTRA_START_TIMESTAMP", mStartTimestamp);
        intent.putExtra("EXTRA_NUM_CONNECTIONS", mNumConnections);
        intent.putExtra("EXTRA_WATCHDOG_RTT", mWatchdogRtt);
        intent.putExtra("EXTRA_BUFFER_SIZE", mBufferSize);
        intent.putExtra("EXTRA_HU_BUFFER_SIZE", mHuBufferSize);
        intent.putExtra("EXTRA_REMAINING_ACK_BYTES", 0L);
        intent.putExtra("EXTRA_NUM_BYTES_READ", mBytesRead);
        intent.putExtra("EXTRA_NUM_BYTES_WRITTEN", mBytesWritten);
        mContext.sendBroadcast(intent);
    }

    /**
     * Reads the next packet (skipping a start-of-packet marker).
     *
     * @throws EOFException when the stream ended
     */
    public Packet readPacket() throws IOException {
        byte[] first = new byte[4];
        readFully(first, 0, first.length);
        byte[] header = new byte[Packet.HDR_SIZE];
        if (ByteBuffer.wrap(first).getInt() == SOP) {
            readFully(header, 0, header.length);
        } else {
            System.arraycopy(first, 0, header, 0, first.length);
            readFully(header, first.length, header.length - first.length);
        }
        ByteBuffer bb = ByteBuffer.wrap(header);
        Packet packet = new Packet();
        packet.mCommand = Command.init(bb.getShort());
        packet.mSrcPort = bb.getShort();
        packet.mDestPort = bb.getShort();
        packet.mDataLen = bb.getShort();
        if (packet.mDataLen < 0) {
            throw new IOException("BCL packet with negative length " + packet.mDataLen);
        }
        packet.mData = new byte[packet.mDataLen];
        readFully(packet.mData, 0, packet.mDataLen);
        mBytesRead += Packet.HDR_SIZE + packet.mDataLen;
        return packet;
    }

    /**
     * Writes one packet; writers of several threads do not interleave.
     */
    public void writePacket(Command command, short srcPort, short destPort, byte[] data,
            int offset, int length) throws IOException {
        if (length > MAX_DATA_LEN) {
            throw new IOException("BCL packet data too long: " + length);
        }
        byte[] payload = data;
        if (data != null && (offset != 0 || length != data.length)) {
            payload = new byte[length];
            System.arraycopy(data, offset, payload, 0, length);
        }
        byte[] packet = Packet.encode(command, srcPort, destPort, (short) length, payload);
        synchronized (mWriteLock) {
            mSocket.write(packet, 0, packet.length);
            mSocket.flush();
        }
        mBytesWritten += packet.length;
    }

    /**
     * Reads up to length bytes from the accessory; -1 at its end.
     */
    protected int read(byte[] buffer, int offset, int length) throws IOException {
        return mSocket.read(buffer, offset, length);
    }

    private void readFully(byte[] buffer, int offset, int length) throws IOException {
        int done = 0;
        while (done < length) {
            int n = read(buffer, offset + done, length - done);
            if (n < 0) {
                throw new EOFException("accessory stream ended");
            }
            done += n;
        }
    }
}
