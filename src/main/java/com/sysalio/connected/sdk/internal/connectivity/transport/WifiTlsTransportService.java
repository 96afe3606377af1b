/*
 * Supplies device-manager sockets that speak TLS over Wi-Fi. getDeviceManagerSocket hands out a
 * WifiTlsDeviceManagerSocket, whose connect obtains an unconnected TLS socket from
 * TrustAllSSLSocketFactory instead of a plain Socket and then reuses the parent's stream-based
 * read, write and close. The factory builds its own SSLContext around a trust manager whose checks
 * have empty bodies. Both the factory and the inner socket apply the optional SocketBinder read
 * from the enclosing service, and the service reports the same WIFI type as the plain Wi-Fi
 * service.
 */
package com.sysalio.connected.sdk.internal.connectivity.transport;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.remoting.ConnectionManagerProviderBase;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * A transport service for TLS wifi connections.
 */
public class WifiTlsTransportService extends AbstractTransportService {

    /**
     * Serves both as the connect timeout and as a temporary read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 5000;
    private static boolean sShouldBlock;
    private final String mIpAddress;
    private final int mPort;
    private final ConnectionManagerProviderBase.SocketBinder mSocketBinder;

    /**
     * Constructs a transport service for TLS connections.
     * @param ipAddress the IP address to connect to.
     * @param port the port to connect to.
     * @param socketBinder the object to call back before connecting (bind to a network before
     *        establishing a connection
     */
    public WifiTlsTransportService(String ipAddress, int port,
            ConnectionManagerProviderBase.SocketBinder socketBinder) {

        mIpAddress = ipAddress;
        mPort = port;
        mSocketBinder = socketBinder;

    }

    /**
     * A non-static inner class, so it can read the enclosing service's address, port and binder,
     * since the superclass keeps its own copies private.
     */
    public class WifiTlsDeviceManagerSocket extends WifiDeviceManagerSocket {

        public WifiTlsDeviceManagerSocket(String ipAddress, int port, int timeout) {
            super(ipAddress, port, timeout, mSocketBinder);
        }

        @Override
        public void connect() throws IOException {

            // First close an existing connection.
            if (mSocket != null && mSocket.isConnected()) {
                mSocket.close();
            }

            // mIpAddress and mPort here resolve to the enclosing service's fields, which hold the
            // same values passed to the constructor.
            final InetSocketAddress serverAddress = new InetSocketAddress(mIpAddress, mPort);
            try {
                // The socket factory accepts any server certificate
                mSocket = new TrustAllSSLSocketFactory().createSocket();

                // Bind the socket to Wifi network if possible
                if (mSocketBinder != null) {
                    // The factory's createSocket has already bound this socket, so the binder runs
                    // on it twice.
                    mSocketBinder.bind(mSocket);
                }

                Logger2.verbose("Start connecting DEVM socket in background");
                // SO_TIMEOUT is reset to 0 right after connecting, so later reads in the login
                // thread block until data arrives or the socket is closed; the TLS handshake,
                // which starts on the first read or write, therefore runs without this timeout.
                mSocket.setSoTimeout(TIMEOUT);
                mSocket.connect(serverAddress, TIMEOUT);
                mSocket.setSoTimeout(0);

                mInputStream = mSocket.getInputStream();
                mOutputStream = mSocket.getOutputStream();

            } catch (IOException e) {
                // Rethrowing lets DeviceManagerConnectThread close the socket, sleep and retry.
                throw e; // Pass to outer method for retry
            } catch (Exception e) { // NOSONAR
                // Any other failure, such as the factory constructor throwing a security
                // exception, is only logged; connect then returns normally, so the connect thread
                // stops retrying and decides the outcome by isConnected().
                Logger2.warnException(e, "connect failed due to %s", e.getMessage());
            }
        }
    }

    @Override
    public DeviceManagerSocket getDeviceManagerSocket() {
        return new WifiTlsDeviceManagerSocket(mIpAddress, mPort, TIMEOUT);
    }

    @Override
    public TransportServiceType getTransportServiceType() {
        return TransportServiceType.WIFI;
    }

    public class TrustAllSSLSocketFactory extends SSLSocketFactory {
        /**
         * Created when the factory is constructed; getInstance can throw NoSuchAlgorithmException,
         * which the constructor declares.
         */
        private SSLContext mSSLContext = SSLContext.getInstance("TLS");

        public TrustAllSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(null, null, null);

            // Both check methods have empty bodies and so never throw, meaning any certificate
            // chain is accepted for client and server alike.
            TrustManager tm = new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            };

            // No key managers or random source are given, so the installed providers' defaults are
            // used for both.
            mSSLContext.init(null, new TrustManager[] {tm}, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException {
            if (socket != null && mSocketBinder != null) {
                mSocketBinder.bind(socket);
            }
            // Layers TLS over an already connected socket, binding the plain socket to the network
            // first; the result comes from mSSLContext, not from the parent factory's own setup.
            return mSSLContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected TLS socket, which the caller must connect.
            Socket socket = mSSLContext.getSocketFactory().createSocket();

            if (mSocketBinder != null) {
                mSocketBinder.bind(socket);
            }
            return socket;
        }
    }

}
