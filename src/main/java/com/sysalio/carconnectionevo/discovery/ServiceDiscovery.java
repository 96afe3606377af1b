package com.sysalio.carconnectionevo.discovery;

import kotlinx.coroutines.flow.u_2;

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
   u_2 getDiscoveredServices();

   /**
    * Exposes whether this [ServiceDiscovery] is running.
    *
    * @return a flow of the service discovery status
    */
   u_2 isStarted();

   /**
    * Start the service discovery.
    */
   void start();

   /**
    * Stop the service discovery.
    */
   void stop();
}
