/*
 * Takes the process-wide Lifecycle from ProcessLifecycleOwner once, at construction, and hands it
 * out unchanged.
 */
package com.sysalio.carconnectionevo.util.appLifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

public final class ProcessLifecycle {
   public final Lifecycle lifecycle;

   public ProcessLifecycle() {
      super();
      ProcessLifecycleOwner.Companion owner = ProcessLifecycleOwner.Companion;
      // ProcessLifecycleOwner.get() returns a process-wide singleton, so every instance holds the
      // same Lifecycle.
      Lifecycle processLifecycle = owner.get().getLifecycle();
      this.lifecycle = processLifecycle;
   }

   public final Lifecycle getLifecycle() {
      return this.lifecycle;
   }
}
