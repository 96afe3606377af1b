/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.sysalio.carconnectionevo.services.bluetooth.discovery;

public interface DiscoveryMarker {
}
