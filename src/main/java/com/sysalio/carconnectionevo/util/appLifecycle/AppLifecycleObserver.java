package com.sysalio.carconnectionevo.util.appLifecycle;

import kotlinx.coroutines.flow.StateFlow;

public interface AppLifecycleObserver {
   /**
    * Exposes app lifecycle changes as a coroutine flow.
    */
   StateFlow<AppLifecycleState> observeLifecycle();
}
