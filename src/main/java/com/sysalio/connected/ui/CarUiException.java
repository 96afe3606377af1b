package com.sysalio.connected.ui;

/**
 * A car UI call failed (missing model, widget or notification; a remoting error). The car
 * application launcher tolerates it in the application's message loop.
 */
public class CarUiException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CarUiException(String message) {
        super(message);
    }
}
