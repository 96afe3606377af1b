/*
 * Describes a service by name, identifier, description and priority, and takes state updates with
 * a callback.
 */
package com.sysalio.carconnection.service;

import app.connection.ClientCallback;

public interface ServiceDescriptor {
  String getName();

  String getIdentifier();

  String getDescription();

  int getPriority();

  void updateState(ServiceState state,
      ClientCallback callback);
}
