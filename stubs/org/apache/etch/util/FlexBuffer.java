// Stand-in for Apache Etch's org.apache.etch.util.FlexBuffer: a byte array with a length and a
// read/write index, as the socket readers pass received bytes up.
package org.apache.etch.util;

public class FlexBuffer {
    private final byte[] buffer;
    private int length;
    private int index;

    public FlexBuffer(byte[] buffer) {
        this.buffer = buffer;
        this.length = buffer.length;
    }

    public byte[] getBuf() {
        return buffer;
    }

    public int length() {
        return length;
    }

    public FlexBuffer setLength(int length) {
        this.length = length;
        return this;
    }

    public int index() {
        return index;
    }

    public FlexBuffer setIndex(int index) {
        this.index = index;
        return this;
    }
}
