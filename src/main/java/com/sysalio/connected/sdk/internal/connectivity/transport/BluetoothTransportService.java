/*
 * Provides a Bluetooth RFCOMM transport for the base transport service. The constructor resolves
 * one remote device from the given address string. getDeviceManagerSocket builds a new socket
 * object whose streams exist only after its connect() succeeds; before that, every read, write and
 * flush throws IOException. Any IOException raised by the streams during read or write is reported
 * through the SPP disconnect callback and then rethrown to the caller.
 */
package com.sysalio.connected.sdk.internal.connectivity.transport;

import logging.Logger;

import com.sysalio.connected.sdk.util.BtAdapterWrapper;
import com.sysalio.connected.sdk.util.BtDeviceWrapper;
import com.sysalio.connected.sdk.util.BtSocketWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * This class is representing a Bluetooth (RFCOMM) transport service connection. It is used to create a
 * {@link DeviceManagerChannel} which can exchange connectivity messages with a HUCE running on the
 * given remote device.
 */
class BluetoothTransportService extends AbstractTransportService {
    private final BtAdapterWrapper mAdapter;
    private final BtDeviceWrapper mBluetoothDevice;
    /**
     * Shared by every socket this service creates, so each socket reports stream failures to the
     * same listener.
     */
    private final SppDisconnectedCallback mSppDisconnectedCallback;
    /**
     * Service record UUID used each time a socket connects.
     */
    private UUID mSppUuid;

    /**
     * Constructor.
     *
     * @param bluetoothSerialNumber
     *            the serial of a bluetooth device the HU is running on
     *
     * @param sppDisconnectedCallback
     *            This object is used to notify registered clients of unexpected disconnects of the SppConnection.
     *
     * @param sppUuid
     *            The SPP UUID object that will be used to globally identify the service in the remote headunit.
     */
    public BluetoothTransportService(String bluetoothSerialNumber, SppDisconnectedCallback sppDisconnectedCallback, UUID sppUuid) throws IOException {
        mSppUuid = sppUuid;
        mAdapter = new BtAdapterWrapper();
        // Resolved once, so every socket from this service targets the same remote device.
        mBluetoothDevice = mAdapter.remoteDevice(bluetoothSerialNumber);

        // The array order matches the two %s placeholders: the device first, then the UUID.
        Object[] objArr = new Object[2];
        objArr[0] = mBluetoothDevice;
        mSppDisconnectedCallback = sppDisconnectedCallback;
        objArr[1] = mSppUuid;
        Logger.debug("Create BluetoothTransportService for %s and SPP UUID (%s)", objArr);
    }

    /**
     * Creates an object wrapping this interfaces operations for communicating with
     * the device manager interface of the HUCE running on a remote host.
     *
     * @return A wrapper object which can be used to exchange connectivity messages with a remote host.
     */
    @Override
    public DeviceManagerSocket getDeviceManagerSocket() {
        // A new object is returned on each call, so socket and stream state is never carried from
        // one connection attempt to the next. AbstractTransportService.connect asks for one each
        // time it starts from the disconnected state.
        return new DeviceManagerSocket() {
            // Null until connect() is called. The streams below stay null if connecting throws.
            private BtSocketWrapper mSocket;
            private InputStream mInputStream;
            private OutputStream mOutputStream;

            @Override
            public int read() throws IOException {
                if (mInputStream != null) {
                    try {
                        return mInputStream.read();
                    } catch (IOException ioex) {
                        // The callback fires before the rethrow, so the listener hears of the
                        // failure even if the caller handles the exception. It fires again on each
                        // later failing call.
                        publishSppDisconnected();
                        throw ioex;
                    }
                } else {
                    // Reached when connect() never got as far as opening the streams.
                    throw new IOException("InputStream not initialized in BtAccessorySocket");
                }
            }

            @Override
            public void write(byte[] buffer) throws IOException {
                if (mOutputStream != null) {
                    try {
                        mOutputStream.write(buffer);
                    } catch (IOException ioex) {
                        publishSppDisconnected();
                        throw ioex;
                    }
                } else {
                    throw new IOException("OutPutStream not initialized in BtAccessorySocket");
                }
            }

            @Override
            public int read(byte[] buffer) throws IOException {
                if (mInputStream != null) {
                    try {
                        return mInputStream.read(buffer);
                    } catch (IOException ioex) {
                        publishSppDisconnected();
                        throw ioex;
                    }
                } else {
                    throw new IOException("InputStream not initialized in BtAccessorySocket");
                }
            }

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                if (mOutputStream != null) {
                    try {
                        mOutputStream.write(buffer, offset, length);
                    } catch (IOException ioex) {
                        publishSppDisconnected();
                        throw ioex;
                    }
                } else {
                    throw new IOException("OutPutStream not initialized in BtAccessorySocket");
                }
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                if (mInputStream != null) {
                    try {
                        return mInputStream.read(buffer, offset, length);
                    } catch (IOException ioex) {
                        publishSppDisconnected();
                        throw ioex;
                    }
                } else {
                    throw new IOException("InputStream not initialized in BtAccessorySocket");
                }
            }

            /**
             * Publishes a disconnected Spp event on the registered SppDisconnectedCallback.
             */
            private void publishSppDisconnected() {
                Logger.trace("publishSppDisconnected()");
                mSppDisconnectedCallback.onSppDisconnected();
            }

            @Override
            public void close() {
                Logger.trace("close()");
                // Each close sits in its own try, so a failure closing the output stream still
                // lets the input stream and then the socket be closed. Close errors are ignored.
                try {
                    if (mOutputStream != null) {
                        mOutputStream.close();
                    }
                } catch (IOException ioex) {
                }
                try {
                    if (mInputStream != null) {
                        mInputStream.close();
                    }
                } catch (IOException ioex) {
                }
                try {
                    if (mSocket != null) {
                        mSocket.close();
                    }
                } catch (IOException ioex) {
                }
            }

            @Override
            public void connect() throws IOException {

                Logger.trace("connect()");

                // A socket left connected by an earlier attempt is closed before a new one
                // replaces it.
                if (mSocket != null && mSocket.isConnected())   {
                    mSocket.close();
                }

                mAdapter.cancelDiscovery();

                Logger.debug("Create and connect BluetoothSocket for device %s", mBluetoothDevice.getAddress());
                mSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(mSppUuid);


                // The streams are taken only after the socket connects, so a failed connect leaves
                // them null.
                try {
                    mSocket.connect();
                    mInputStream = mSocket.getInputStream();
                    mOutputStream = mSocket.getOutputStream();


                } catch (NullPointerException ex) {
                    Logger.logStackTrace(ex);
                    mSocket.close();
                    throw new IOException(ex);
                } catch (SecurityException ex) {
                    Logger.warnWithException(ex, "Received security exception while connecting the Bluetooth Socket");
                    mSocket.close();
                    throw new IOException(ex);
                }
            }

            @Override
            public void flush() throws IOException {
                if (mOutputStream != null) {
                    mOutputStream.flush();
                } else {
                    throw new IOException("OutPutStream not initialized in BtAccessorySocket");
                }
            }

            @Override
            public String getAddress() {
                Logger.trace("getAddress()");
                // Comes from the device rather than the socket, so it is available before
                // connecting.
                return mBluetoothDevice.getAddress();
            }

            @Override
            public boolean isConnected() {
                Logger.trace("isConnected()");
                // Returns false until a socket has been created; after that, the socket's own
                // state decides.
                boolean result = false;
                if (mSocket != null) {
                    result = mSocket.isConnected();
                }
                return result;
            }
        };
    }

    @Override
    public TransportServiceType getTransportServiceType() {
        // Always BLUETOOTH, whichever device is used.
        return TransportServiceType.BLUETOOTH;
    }
}
