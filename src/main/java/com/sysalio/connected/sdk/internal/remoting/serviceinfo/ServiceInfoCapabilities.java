package com.sysalio.connected.sdk.internal.remoting.serviceinfo;

import java.util.Iterator;
import java.util.Map;

/**
 * Capabilities reported by the service info interface.
 */
public class ServiceInfoCapabilities {

    /**
     * The map is held by reference and not copied, so later changes to the passed map show up in
     * every getter.
     */
    private Map<?, ?> mCapabilities;
    private final String mKeyTouchCommandServicePort = "touchCommandServicePort";
    private final String mKeyPairingServicePort = "pairingServicePort";
    private final String mKeyHostServicePort = "hostServicePort";
    private final String mKeyMguVersion = "/etc/os-release";
    private final String mKeyHostIpAddress = "hostIpAddress";
    private final String mKeyArServicePort = "arServicePort";

    /**
     * Creates a new object from the given capabilities map.
     */
    public ServiceInfoCapabilities(Map<?, ?> capabilities) {
        // A null map is stored as is; every getter and toString then throw NullPointerException.
        mCapabilities = capabilities;
    }

    /**
     * Returns the port, which is used for the AR service.
     * @return The port as String
     */
    public String getArServicePort() {
        // String.valueOf turns a missing key or a null value into the text "null", never a Java
        // null. The same holds for every getter below.
        return String.valueOf(mCapabilities.get(mKeyArServicePort));
    }

    /**
     * Returns the custom key value, which may or may not exist on given HU.
     * @param key the key to look up
     * @return The value as String
     */
    public String getCustomValue(String key) {
        // Works with any key. An absent key yields "null" rather than an exception.
        return String.valueOf(mCapabilities.get(key));
    }

    /**
     * Returns the host IP address.
     * @return String ipAddress
     */
    public String getHostIpAddress() {
        return String.valueOf(mCapabilities.get(mKeyHostIpAddress));
    }

    /**
     * Returns the port, which is used for the host service.
     * @return The port as String
     */
    public String getHostServicePort() {
        return String.valueOf(mCapabilities.get(mKeyHostServicePort));
    }

    /**
     * Returns the MGU version.
     * @return The MGU version as String
     */
    public String getMguVersion() {
        return String.valueOf(mCapabilities.get(mKeyMguVersion));
    }

    /**
     * Returns the port, which is used for the pairing service.
     * @return The port as String
     */
    public String getPairingServicePort() {
        return String.valueOf(mCapabilities.get(mKeyPairingServicePort));
    }

    /**
     * Returns the port, which is used for the touch events.
     * @return The port as String
     */
    public String getTouchCommandServicePort() {
        return String.valueOf(mCapabilities.get(mKeyTouchCommandServicePort));
    }

    @Override
    public String toString() {
        StringBuilder capabilitiesString = new StringBuilder("ServiceCapabilities: ");
        // Output order follows the map's own key order. Each entry starts on a new line as "key:
        // value".
        Iterator<?> iterator = mCapabilities.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            capabilitiesString.append(String.format("\n%s: %s", key, mCapabilities.get(key)));
        }

        return capabilitiesString.toString();
    }
}
