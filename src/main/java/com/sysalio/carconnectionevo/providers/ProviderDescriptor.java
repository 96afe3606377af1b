/*
 * Describes a provider by its string id and a ClientId that is returned as its settings.
 */
package com.sysalio.carconnectionevo.providers;

import client.ClientId;

public interface ProviderDescriptor {
   ClientId getSettings();
   String getId();
}
