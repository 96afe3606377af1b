/*
 * Takes a PairingCallback that pairing outcomes can be reported to.
 */
package pairing3;

public interface PairingListener {
    public void registerCallback(PairingCallback callback);
}
