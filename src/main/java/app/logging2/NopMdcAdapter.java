/*
 * An MdcAdapter that adds no behaviour, shared as one eagerly created static instance.
 */
package app.logging2;

public class NopMdcAdapter implements MdcAdapter {
    public static MdcAdapter getInstance() {
        return instance;
    }
    public static final NopMdcAdapter instance = new NopMdcAdapter();
}
