package com.sysalio.carconnection.service;

import android.content.Context;

/**
 * Used to receive notifications when a service changes state.
 */
public interface ServiceStateListener {
  /**
   * Called when a service's state changes.
   *
   * @param service The service that changed.
   * @param state The new state of the service.
   */
  void onServiceStateChanged(Context service, ServiceState state);

  /**
   * Called when a service stops.
   *
   * @param service The service that stops.
   */
  void onServiceStopped(Context service);
}
