/*
 * Builds TCP or TLS transport stacks from a URI and a Resources set. newListener wraps a
 * TcpListener or TlsListener in MySessionListener. MySessionListener registers itself as the
 * listener's session, so each accepted socket arrives at sessionAccepted. There it is stored with
 * a fresh value factory in a new Resources and passed to newTransport, which stacks Connection,
 * Packetizer, Messagizer and filters. The finished stack goes to the ServerFactory session's
 * newServer. MySessionListener forwards transport calls down to the listener and session calls up
 * to the ServerFactory.
 */
package org.apache.etch.bindings.java.transport;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.ServerFactory;
import org.apache.etch.bindings.java.support.TransportFactory;
import org.apache.etch.util.Resources;
import org.apache.etch.util.URL;
import org.apache.etch.util.core.io.Connection;
import org.apache.etch.util.core.io.Packetizer;
import org.apache.etch.util.core.io.SessionListener;
import org.apache.etch.util.core.io.TcpConnection;
import org.apache.etch.util.core.io.TcpListener;
import org.apache.etch.util.core.io.TcpTransport;
import org.apache.etch.util.core.io.TlsConnection;
import org.apache.etch.util.core.io.TlsListener;
import org.apache.etch.util.core.io.Transport;

/**
 * Transport Factory for regular TCP session and transport instances. Can
 * also handle secure TLS session and transport instances.
 */
public class TcpTransportFactory extends TransportFactory
{
    /** The socket to wrap. */
    protected static final String SOCKET = "TcpTransportFactory.socket";

    /** false for plain text, true for secure */
    private final boolean isSecure;
    
    /**
     * Creates a plain text factory.
     */
    public TcpTransportFactory()
    {
        // With no argument the factory is plain text.
        this( false );
    }

    /**
     * Creates a factory where isSecure determines if it is a plain text
     * or secure session / transport.
     * @param isSecure false for plain text, true for secure.
     */
    public TcpTransportFactory( boolean isSecure )
    {
        this.isSecure = isSecure;
    }

    @Override
	public Transport<ServerFactory> newListener( final String uri,
        Resources resources )	throws Exception 
    {
		// The URI is parsed once here, and the original string is kept for MySessionListener to
		// reuse when building each accepted connection.
		final URL u = new URL( uri );
		Connection sl;
		if (isSecure) {
			sl = new TlsListener(u, resources);
		} else {
			sl = new TcpListener(u, resources);
		}	
	
		MySessionListener msl = new MySessionListener( sl, uri, resources );
		return msl;
	}

	@Override
	public TransportMessage newTransport(final String uri,
			Resources resources) throws Exception
	{
		final URL u = new URL(uri);

		// When called from sessionAccepted this holds the accepted socket; for a client call it
		// comes from the caller's resources.
		final Socket socket = (Socket) resources.get( SOCKET );
		final TcpTransport tcpt;
		if (isSecure) {
			// In secure mode the object under SOCKET must be an SSLSocket, otherwise this cast
			// throws ClassCastException.
			tcpt = new TlsConnection((SSLSocket) socket, u, resources );
		} else {
			tcpt = new TcpConnection(socket, u, resources );
		}
		// Bytes from the connection are framed by the Packetizer and turned into messages by the
		// Messagizer; addFilters then wraps that top layer.
		final Packetizer m = new Packetizer( tcpt, u, resources );
		TransportMessage tm = new Messagizer( m, u, resources );

		tm = addFilters( tm, u, resources );

		// A value factory must be present under this key; sessionAccepted puts one there for each
		// accepted socket.
		final ValueFactory vf = 
			(ValueFactory) resources.get( "Transport.valueFactory" );
		vf.lockDynamicTypes();

		return tm;
	}

    /** Local class for passing socket to session. */
    public class MySessionListener 
        implements Transport<ServerFactory>, SessionListener<Socket>
    {
		/**
		 * @param sl
		 * @param uri
		 * @param resources
		 */
		public MySessionListener(
			final Transport<SessionListener<Socket>> sl,
		    final String uri, final Resources resources )
		{
		    this.sl = sl;
	            this.uri = uri;
	            this.resources = resources;
	            // Registering here is what routes accepted sockets from the listener into
	            // sessionAccepted.
	            sl.setSession( this );
		}
		
		private final Transport<SessionListener<Socket>> sl;
		
		private final String uri;
		
		private final Resources resources;
		
		/**
		 * Set only through setSession; the forwarding methods and sessionAccepted all dereference
		 * it, so it must be set before the listener delivers events.
		 */
		private ServerFactory session;

		@Override
		public ServerFactory getSession()
		{
		    return session;
		}

		@Override
		public void sessionControl( final Object transport,
		    final Object control ) throws Exception
		{
		    session.sessionControl( transport, control );
		}

		@Override
		public void sessionNotify( final Object event )
		    throws Exception
		{
		    session.sessionNotify( event );
	        }

		@Override
		public Object sessionQuery( final Object query )
			throws Exception
		{
			return session.sessionQuery( query );
	        }

		@Override
		public void sessionAccepted( final Socket socket )
		    throws Exception
		{
		    // A new Resources object per accepted socket keeps the SOCKET and value factory
		    // entries below out of the listener's shared set.
		    final Resources r = new Resources( resources );
	            r.put( SOCKET, socket );
	            // Each connection gets its own value factory from the session, stored under the
	            // key newTransport reads.
	            r.put( "Transport.valueFactory", session.newValueFactory( uri ) );
	            final TransportMessage tm = newTransport( uri, r );
	            session.newServer( tm, uri, r );
		}

		@Override
		public void setSession( final ServerFactory session )
		{
		    this.session = session;
		}

		@Override
		public String toString()
		{
		    return "TcpTransportFactory.MySessionListener/" + sl;
	        }

		/**
		 * Transport calls go down to the wrapped listener, while session calls above go up to the
		 * ServerFactory.
		 */
		@Override
		public void transportControl( final Object transport,
		    final Object control ) throws Exception
		{
		    sl.transportControl( transport, control );
		}

		@Override
		public void transportNotify( final Object event )
		    throws Exception
		{
		    sl.transportNotify( event );
		}

		@Override
		public Object transportQuery( final Object query )
			throws Exception
		{
			return sl.transportQuery( query );
		}
    }

}
