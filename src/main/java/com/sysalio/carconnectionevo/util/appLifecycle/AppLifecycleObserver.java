package com.sysalio.carconnectionevo.util.appLifecycle;

import kotlinx.coroutines.flow.u_2;

public interface AppLifecycleObserver {
   /**
    * Exposes app lifecycle changes as a coroutine flow.
    */
   u_2 observeLifecycle();
}
