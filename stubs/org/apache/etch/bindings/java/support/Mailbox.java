// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.Mailbox: where the reply to a
// call is delivered.
package org.apache.etch.bindings.java.support;

import org.apache.etch.bindings.java.msg.Message;

public interface Mailbox {
    /** Waits for the reply; maxDelay 0 waits until one arrives or the mailbox is closed (null). */
    Message read(int maxDelay) throws InterruptedException;

    void closeDelivery();
}
