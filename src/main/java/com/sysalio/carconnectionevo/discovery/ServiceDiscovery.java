package com.sysalio.carconnectionevo.discovery;

import discovery.SdipCoreDiscoveryData;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Results and running status are both exposed as flows; start and stop drive what isStarted
 * reports.
 */
public interface ServiceDiscovery {
   /**
    * Exposes the services discovered by this [ServiceDiscovery].
    *
    * @return a flow of the discovered services
    */
   StateFlow<SdipCoreDiscoveryData> getDiscoveredServices();

   /**
    * Exposes whether this [ServiceDiscovery] is running.
    *
    * @return a flow of the service discovery status
    */
   StateFlow<Boolean> isStarted();

   /**
    * Start the service discovery.
    */
   void start();

   /**
    * Stop the service discovery.
    */
   void stop();
}
