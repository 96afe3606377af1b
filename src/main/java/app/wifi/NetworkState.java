/*
 * Exposes Wi-Fi enabled and connected state along with a network name.
 */
package app.wifi;

public interface NetworkState {
    boolean isWifiEnabled();

    boolean isWifiConnected();

    String getNetworkName();
}
