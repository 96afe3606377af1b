package org.apache.etch.bindings.java.transport;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.etch.util.FlexBuffer;
import org.apache.etch.util.Resources;
import org.apache.etch.util.URL;
import org.apache.etch.util.core.io.TcpTransport;

/**
 * Implements a TLS connection.
 */
public class CustomTlsConnection extends TcpTransport
{

    /** Resource key for keystore. See {@link Resources#get(String)}. */
    public static final String KEYSTORE_RESOURCE_KEY = "KEYSTORE_RESOURCE_KEY";

    private boolean authReqd;

    /** Resource key for keystore password. See {@link Resources#get(String)}. */
    public static final String KEYSTORE_PASSWORD_RESOURCE_KEY = "KEYSTORE_PASSWORD_RESOURCE_KEY";

    /** Resource key for truststore. See {@link Resources#get(String)}. */
    public static final String TRUSTSTORE_RESOURCE_KEY = "TRUSTSTORE_RESOURCE_KEY";

    /** Resource key for socket created listener. <br/> key = String, {@link OnSocketCreatedListener} */
    public static final String SOCKET_CREATED_LISTENER_RESOURCE_KEY = "SOCKET_CREATED_LISTENER_RESOURCE_KEY";

    /**
     * If present in the uri, sets whether or not client authentication is required for the transport connection.
     */
    public static final String AUTH_REQD = "TlsConnection.authReqd";

    /**
     * Allow caller to participate in socket creation. This listener will be notified immediately after a {@link Socket}
     * instance is created and before it is connected. the listener can therefor adjust socket options as required.
     */
    public interface OnSocketCreatedListener
    {
        /**
         * @param socket an instance of {@link Socket}
         */
        void onSocketCreated(Socket socket);
    }

    /**
     * Create TLS connection.
     * 
     * @param uri
     * @param resources
     */
    public CustomTlsConnection(SSLSocket socket, final String uri, Resources resources) 
    {
    	this(socket, new URL(uri), resources);
    }

    /**
     * Create or reuse a TLS connection.
     * 
     * @param socket an existing socket to attach to this {@link CustomTlsConnection} or <b>null</b> if one should be
     *            created.
     * @param uri Resource identifier for the socket.
     * @param resources may contain keystore, keystore password, truststore and socket created listener.
     */
    public CustomTlsConnection(SSLSocket socket, URL uri, Resources resources) 
    {
    	super(uri, resources);
    	System.out.println("CustomTlsConnection ctor()");

        mTrustStore = getTrustStoreFromResources(resources);
        mKeyStore = getKeyStoreFromResources(resources);
        mKeyStorePassword = getKeyStorePasswordFromResources(resources);
        mOnSocketCreatedListener = getOnSocketCreatedListenerFromResources(resources);

        setDefaultAuthReqd(uri.getBooleanTerm(AUTH_REQD, true));

        if (socket == null) {
        	// socket is created later in newSocket
            String host = uri.getHost();
            if (host == null)
                throw new IllegalArgumentException("host == null");

            Integer port = uri.getPort();
            if (port == null)
                throw new IllegalArgumentException("port == null");

            if (port <= 0 || port > 65535)
                throw new IllegalArgumentException("port <= 0 || port > 65535");

            this.socket = null;
            this.host = host;
            this.port = port;
        } else {
        	// socket is exist
            this.socket = socket;
            this.host = null;
            this.port = 0;
        }
    }

 
    /** @return keystore or null if not set in resources. */
    private KeyStore getKeyStoreFromResources(Resources resources) {
        return resources != null ? (KeyStore) resources.get(KEYSTORE_RESOURCE_KEY) : null;
    }
     
    /** @return keystore password or null if not set in resources. */
    private String getKeyStorePasswordFromResources(Resources resources) {
        return resources != null ? (String) resources.get(KEYSTORE_PASSWORD_RESOURCE_KEY) : null;
    }

    /** @return {@link OnSocketCreatedListener} or null if not set in resources. */
    private OnSocketCreatedListener getOnSocketCreatedListenerFromResources(Resources resources) {
        return resources != null ? (OnSocketCreatedListener) resources.get(SOCKET_CREATED_LISTENER_RESOURCE_KEY) : null;
    }

    /** @return truststore or null if not set in resources. */
    private KeyStore getTrustStoreFromResources(Resources resources) {
        return resources != null ? (KeyStore) resources.get(TRUSTSTORE_RESOURCE_KEY) : null;
    }


    /**
     * @param authReqd true of false
     */
    private void setDefaultAuthReqd(boolean authReqd) {
        this.authReqd = authReqd;
    }

    /** Listener for socket creation. */
    private OnSocketCreatedListener mOnSocketCreatedListener;

    
    // key material used by newSocket
    private KeyStore mTrustStore;
    private KeyStore mKeyStore;
    private String mKeyStorePassword;
    
    @Override
    public boolean isServer() {
        return null == host;
    }

    // remote address, only set when this side creates the socket
    private final String host;
    private final int port;
    
    /**
     * Override newSocket
     */
    @Override
    public Socket newSocket() throws Exception {

        SSLSocketFactory socketFactory = null;
        if (this.authReqd) {
        	System.out.println("newSocket authRegd true");
        	
            // authenticate the client (Following is the example of 2 way SSL)
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(this.mKeyStore, this.mKeyStorePassword != null ? this.mKeyStorePassword.toCharArray() : null);
            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(keyManagers, new TrustManager[] { new CustomTrustManager(this.mTrustStore) }, null);
            socketFactory = sslContext.getSocketFactory();
        } else {
        	System.out.println("newSocket authRegd false");
        	
            // do not authenticate the client
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[] { new CustomTrustManager(this.mTrustStore) }, null);
            socketFactory = sslContext.getSocketFactory();
        }
        
        Socket socket = new Socket();
        OnSocketCreatedListener mOnSocketCreatedListener = this.mOnSocketCreatedListener; // Careful - might be
        // reset...
        if (null != mOnSocketCreatedListener)
            mOnSocketCreatedListener.onSocketCreated(socket);
        // Connect the socket
        socket.connect(new InetSocketAddress(host, port));

    	Socket wrappedSocket = socketFactory.createSocket(socket, host, port, true);
		// and connect with TLS
		
		return wrappedSocket;
    }

    /** {@inheritDoc} */
    @Override
    public void readSocket() throws Exception 
    {
    	InputStream inputStream = this.inputStream;
    	
        if (inputStream == null)
            throw new IOException("socket closed");

        byte[] bytes = new byte[8192];
        FlexBuffer buf = new FlexBuffer(bytes);

        while (true)
        {
	        try {
	        	// loop until error or read returns 0 bytes, or until session is stopped
	        	
	        	if (!isStarted()) 
	                return;

	        	int len = inputStream.read(bytes);
	            if (len <= 0) 
	                return;
	
	            buf.setLength(len);
	            buf.setIndex(0);
	            fireData(buf);
	            
	        } catch (SSLHandshakeException e) {
	            throw new SSLHandshakeException( " Problem in setting up SSL Connection." +
	            		" Either disable server authentication by using flag TlsConnection.authReqd=false in uri" +
	            		" or provide a truststore location which contains the valid certificate");
	        } catch (SocketException e) {
	            String m = e.getMessage();
	            if (m == null) 
	                throw e;
	    
	            m = m.toLowerCase();
	            if (m.indexOf("socket closed") >= 0) {
	                return;
	            }
	    
	            if (m.indexOf("socket is closed") >= 0) {
	                return;
	            }
	    
	            if (m.indexOf("recv failed") >= 0) {
	                return;
	            }
	    
	            if (m.indexOf("connection reset") >= 0) {
	                return;
	            }
	    
	    		throw e;
	        } // end catch
        } // end while
    } // end readSocket


    
    /** {@inheritDoc} */
    @Override
    public void shutdownInput() throws IOException 
    {
       	checkSocket().close();
    }

    /** {@inheritDoc} */
    @Override
    public void shutdownOutput() throws IOException 
    {
       	checkSocket().close();
    }

    @Override
    public String toString() {
        Socket socket = this.socket; // defensive copy
        if (socket != null)
            return String.format("CustomTlsConnection(up, %s:%d, %s:%d)", socket.getLocalAddress(), socket
                    .getLocalPort(), socket.getInetAddress(), socket.getPort());
        else
            return String.format("CustomTlsConnection(down, %s:%d)", host, port);
    }

}
