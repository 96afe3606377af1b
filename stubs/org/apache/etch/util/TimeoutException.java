// Stand-in for Apache Etch's org.apache.etch.util.TimeoutException: a call got no answer in time.
package org.apache.etch.util;

public class TimeoutException extends Exception {
    public TimeoutException(String message) {
        super(message);
    }
}
