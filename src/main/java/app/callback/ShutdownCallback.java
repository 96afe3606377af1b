package app.callback;

import com.torvatec.car_connection.CarDataServerNativeApi;

/**
 * Implementers must satisfy CarDataServerNativeApi as well as onShutdown.
 */
public interface ShutdownCallback extends CarDataServerNativeApi {
    void onShutdown();
}
