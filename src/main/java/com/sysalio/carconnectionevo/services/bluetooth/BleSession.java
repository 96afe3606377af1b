package com.sysalio.carconnectionevo.services.bluetooth;

import app.pairing2.QuaroZoService2;

/**
 * Adds start and stop on top of QuaroZoService2.
 */
public interface BleSession extends QuaroZoService2 {
   void start();
   void stop();
}
