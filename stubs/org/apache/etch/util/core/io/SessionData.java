// Stand-in for Apache Etch's org.apache.etch.util.core.io.SessionData: receives the bytes a
// connection read.
package org.apache.etch.util.core.io;

import org.apache.etch.util.FlexBuffer;
import org.apache.etch.util.core.Who;

public interface SessionData {
    void sessionData(Who sender, FlexBuffer buf) throws Exception;
}
