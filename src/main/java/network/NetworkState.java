/*
 * Reports the current network's name and whether Wi-Fi is enabled and connected.
 */
package network;

public interface NetworkState {
    String getNetworkName();

    boolean isWifiConnected();

    boolean isWifiEnabled();
}
