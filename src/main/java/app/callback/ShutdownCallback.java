/*
 * Adds a single no-argument onShutdown callback to the CarDataServerNativeApi bridge interface.
 */
package app.callback;

import bridge.CarDataServerNativeApi;

public interface ShutdownCallback extends CarDataServerNativeApi {
    void onShutdown();
}
