package com.sysalio.carconnectionevo.services.bluetooth.welcome;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Welcome screen controller.
 */
public interface WelcomeScreenController {
   /**
    * Exposes the welcome state.
    * @return a flow containing the welcome state
    */
   StateFlow<WelcomeState> getWelcomeState();

   /**
    * Start the controller.
    */
   void start();

   /**
    * Stop the controller.
    */
   void stop();
}
