/*
 * Forwards AR service calls from the SDK to the remote etch AR server, with one method per remote
 * operation. Every method logs its arguments and then calls the server. Any RuntimeException from
 * that call is passed to handleRuntimeException, which comes from EtchServiceConnection. Methods
 * that return a value hand back null when that handler returns instead of throwing.
 */
package com.sysalio.connected.sdk.internal.remoting.etch;

import com.sysalio.cegateway.ar.ArService;
import com.sysalio.cegateway.ar.RemoteArServiceServer;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ConnectionStateNotifier;
import com.sysalio.connected.sdk.internal.remoting.ArServiceInternal;
import com.sysalio.connected.sdk.internal.remoting.EtchServiceConnection;

import logging.Logger2;

public class ArServiceInternalImpl extends EtchServiceConnection implements ArServiceInternal {

  /**
   * The same server object is given to the superclass; it is also kept here with its concrete type
   * so the AR operations can be called on it.
   */
  private final RemoteArServiceServer mRemoteServer;

  /**
   * Construct an internal Implementation of a Etch AR service call.
   */
  public ArServiceInternalImpl(final ConnectionStateNotifier connectionStateNotifier,
      RemoteArServiceServer etchServer, final int timeoutInMilliSeconds) {
    super(connectionStateNotifier, etchServer, timeoutInMilliSeconds);
    mRemoteServer = etchServer;
  }

  @Override
  public String getIconResource(final String urn) throws ArService.ARException {
    Logger2.q("getIconResource(%s)", urn);
    // Starting from null means that a handled runtime failure yields null for the caller, not a
    // stale or default string.
    String response = null;
    try {
      response = mRemoteServer.AR_NaaS_getIconResource(urn);
    } catch (RuntimeException ex) {
      handleRuntimeException(ex);
    }
    return response;
  }

  @Override
  public ArService.ARTimespec getTimeMonotonic() throws ArService.ARException {
    Logger2.q("getTimeMonotonic()");
    ArService.ARTimespec response = null;
    try {
      response = mRemoteServer.AR_getTimeMonotonic();
    } catch (RuntimeException ex) {
      handleRuntimeException(ex);
    }
    return response;
  }

  @Override
  public void setMaxUpdateInterval(final String urn, final Integer interval) throws ArService.ARException {
    Logger2.q("setMaxUpdateInterval(%s, %s)", urn, interval);
    // Void operations just return once handleRuntimeException has dealt with a failure, so the
    // caller cannot tell a handled failure from success unless that handler throws.
    try {
      mRemoteServer.AR_setMaxUpdateInterval(urn, interval);
    } catch (RuntimeException ex) {
      handleRuntimeException(ex);
    }
  }

  @Override
  public String subscribe(final String urn) throws ArService.ARException {
    Logger2.q("subscribe(%s)", urn);
    // The string returned by the server is passed back unchanged; null here again signals a
    // runtime failure that handleRuntimeException did not rethrow.
    String response = null;
    try {
      response = mRemoteServer.AR_subscribe(urn);
    } catch (RuntimeException ex) {
      handleRuntimeException(ex);
    }
    return response;
  }

  @Override
  public void unsubscribe(final String identifier) throws ArService.ARException {
    Logger2.q("unsubscribe(%s)", identifier);
    try {
      mRemoteServer.AR_unsubscribe(identifier);
    } catch (RuntimeException ex) {
      handleRuntimeException(ex);
    }
  }
}
