package com.sysalio.carconnectionevo.services.wifi;

import accesspoint.VehicleAccessPointCredentials;

public interface CredentialFlowProvider {
   /**
    * Returns a flow tied to the given access point credentials.
    */
   kotlinx.coroutines.flow.Flow observeCredentials(VehicleAccessPointCredentials credentials);
}
