/*
 * Wraps a plain TCP Socket for the device-manager link: WifiTransportService creates it,
 * DeviceManagerConnectThread connects and retries it, and DeviceManagerLoginThread reads and
 * writes through it. Each connect() builds a fresh Socket, lets the optional binder attach it to a
 * network, connects with the configured timeout, then caches the input/output stream pair. The
 * read, write and flush methods delegate to those cached streams and throw IOException until a
 * connect has succeeded. close() shuts the streams and socket but keeps the references, so a later
 * connect replaces them; subclasses reach mSocket and the streams to supply another socket type.
 */
package com.sysalio.connected.sdk.internal.connectivity.transport;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.remoting.ConnectionManagerProviderBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Class representing a Wifi socket connection to the device manager.
 * For TLS connection extend this class and override the connect() method.
 */
class WifiDeviceManagerSocket implements DeviceManagerSocket {

    /**
     * Replaced on every connect; null until the first one, so isConnected returns false before
     * then.
     */
    protected Socket mSocket;

    private final String mIpAddress;
    private final int mPort;
    /**
     * Connect timeout in milliseconds passed to Socket.connect; zero means wait without limit.
     */
    private final int mTimeout;
    
    protected InputStream mInputStream;
    protected OutputStream mOutputStream;
    /**
     * Optional; when null the socket is left unbound and follows the system's normal routing.
     */
    private final ConnectionManagerProviderBase.SocketBinder mSocketBinder;

    public WifiDeviceManagerSocket(String ipAddress, int port, int timeout, ConnectionManagerProviderBase.SocketBinder socketBinder) {
        this.mIpAddress = ipAddress;
        this.mPort = port;
        this.mTimeout = timeout;
        mSocketBinder = socketBinder;
    }

    @Override
    public void close() {

        Logger2.verbose("close()");

        // Each close sits in its own try so a failure on one stream still lets the other stream
        // and the socket be closed; errors are dropped so close() never throws, which lets the
        // connect thread call it after every failed attempt and on cancel.
        try {
            if (mOutputStream != null) {
                mOutputStream.close();
            }
        } catch (final IOException e) {
            // Ignore
        }

        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (final IOException e) {
            // Ignore
        }

        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (final IOException e) {
            // Ignore
        }
    }

    @Override
    public void connect() throws IOException {
        // First close an existing connection.
        if (mSocket != null && mSocket.isConnected()) {
            // A socket that was once connected keeps reporting isConnected even after close, so
            // the previous socket is closed here before its reference is overwritten.
            mSocket.close();
        }

        final InetSocketAddress serverAddress = new InetSocketAddress(mIpAddress, mPort);

        mSocket = new Socket();

        // Bind the socket to  Wifi network if possible
        if (mSocketBinder != null) {
            // Binding has to happen before connect, while the socket is still unconnected.
            mSocketBinder.bind(mSocket);
        }

        Logger2.verbose("Start connecting mInputStream background");

        // This is a blocking call, upon return from here the connection either is successfully
        // established or it has failed with an exception
        mSocket.connect(serverAddress, mTimeout);

        // Streams are taken only after connect returns; if connect throws they keep their previous
        // values, e.g. null on a first failed attempt, which the null checks below turn into an
        // IOException.
        mInputStream = mSocket.getInputStream();
        mOutputStream = mSocket.getOutputStream();
    }

    @Override
    public void flush() throws IOException {
        if (mOutputStream != null) {
            mOutputStream.flush();
        } else {
            throw new IOException("OutPutStream not initialized in WifiDeviceManagerSocket");
        }
    }

    @Override
    public String getAddress() {
        return mIpAddress;
    }

    /**
     * Socket.isConnected reports whether the socket was ever connected, not whether it is still
     * open, so this can stay true after close().
     */
    @Override
    public boolean isConnected() {
        if (mSocket != null) {
            return mSocket.isConnected();
        }

        return false;
    }

    @Override
    public int read() throws IOException {
        if (mInputStream != null) {
            return mInputStream.read();
        } else {
            throw new IOException("InputStream not initialized in WifiDeviceManagerSocket");
        }
    }

    @Override
    public int read(byte[] newBuffer) throws IOException {
        if (mInputStream != null) {
            // Returns the number of bytes read, or -1 at end of stream, which
            // DeviceManagerLoginThread treats as the peer closing the link.
            return mInputStream.read(newBuffer);
        } else {
            throw new IOException("InputStream not initialized in WifiDeviceManagerSocket");
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        if (mInputStream != null) {
            return mInputStream.read(buffer, byteOffset, byteCount);
        } else {
            throw new IOException("InputStream not initialized in WifiDeviceManagerSocket");
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        if (mOutputStream != null) {
            mOutputStream.write(buffer);
        } else {
            throw new IOException("OutPutStream not initialized in WifiDeviceManagerSocket");
        }
    }

    @Override
    public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        if (mOutputStream != null) {
            mOutputStream.write(buffer, byteOffset, byteCount);
        } else {
            throw new IOException("OutPutStream not initialized in WifiDeviceManagerSocket");
        }
    }
}
