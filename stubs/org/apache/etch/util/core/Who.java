// Stand-in for Apache Etch's org.apache.etch.util.core.Who: the sender or recipient of a message.
package org.apache.etch.util.core;

public interface Who {
}
