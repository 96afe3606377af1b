package com.sysalio.connected.core.services.accessory.bcl;

import android.content.Context;

import com.sysalio.connected.core.services.accessory.AccessorySocket;

import java.io.IOException;

/**
 * A BCL session over a USB accessory: the accessory delivers a transfer only to a read with a
 * buffer as large as the transfer, so this reads whole buffers of the connection's buffer size
 * and hands packets out of them.
 */
public class BufferedBclConnection extends BclConnection {

    private final byte[] mReadBuffer;

    private int mReadPos;

    private int mReadEnd;

    public BufferedBclConnection(Context context, AccessorySocket socket, String mode,
            String accessoryModel, int bufferSize) {
        super(context, socket, mode, accessoryModel, bufferSize);
        mReadBuffer = new byte[bufferSize];
    }

    @Override
    protected int read(byte[] buffer, int offset, int length) throws IOException {
        if (mReadPos >= mReadEnd) {
            int n = mSocket.read(mReadBuffer, 0, mReadBuffer.length);
            if (n < 0) {
                return -1;
            }
            mReadPos = 0;
            mReadEnd = n;
        }
        int count = Math.min(length, mReadEnd - mReadPos);
        System.arraycopy(mReadBuffer, mReadPos, buffer, offset, count);
        mReadPos += count;
        return count;
    }

    @Override
    public void reset(boolean isBroken, String mode) {
        mReadPos = 0;
        mReadEnd = 0;
        super.reset(isBroken, mode);
    }
}
