// Stand-in for Apache Etch's org.apache.etch.util.core.io.TcpTransport, the socket connection base
// that the vendor's CustomTlsConnection extends. This stand-in's transports run in-process (see
// TransportFactory), so nothing here opens sockets: it keeps the socket fields and hands read bytes
// to its data session.
package org.apache.etch.util.core.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import org.apache.etch.util.FlexBuffer;
import org.apache.etch.util.Resources;
import org.apache.etch.util.URL;

public abstract class TcpTransport {
    protected Socket socket;
    protected InputStream inputStream;
    private SessionData session;
    private volatile boolean started;

    protected TcpTransport(URL uri, Resources resources) {
    }

    public void setSession(SessionData session) {
        this.session = session;
    }

    public boolean isStarted() {
        return started;
    }

    protected abstract boolean isServer();

    protected abstract Socket newSocket() throws Exception;

    protected abstract void readSocket() throws Exception;

    public abstract void shutdownInput() throws IOException;

    public abstract void shutdownOutput() throws IOException;

    protected final Socket checkSocket() throws IOException {
        Socket s = socket;
        if (s == null) {
            throw new IOException("socket closed");
        }
        return s;
    }

    protected void fireData(FlexBuffer buf) throws Exception {
        if (session != null) {
            session.sessionData(null, buf);
        }
    }
}
