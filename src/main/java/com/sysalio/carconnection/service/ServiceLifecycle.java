/*
 * Lets a component be updated with a ServiceState and later stopped, each call receiving an
 * Android Context.
 */
package com.sysalio.carconnection.service;

import android.content.Context;

public interface ServiceLifecycle {
   void update(Context context, ServiceState state);
   void stop(Context context);
}
