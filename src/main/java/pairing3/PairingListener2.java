package pairing3;

public interface PairingListener2 {
    /**
     * Registers the callback that is handed pairing results.
     */
    public void registerCallback(PairingCallback callback);
}
