/*
 * Empty abstract class in the discovery package that declares no members.
 */
package com.sysalio.carconnectionevo.discovery;

public abstract class DiscoveryBase {
}
