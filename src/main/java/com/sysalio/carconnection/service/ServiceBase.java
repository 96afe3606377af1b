/*
 * Empty abstract base class that declares no members or behavior.
 */
package com.sysalio.carconnection.service;

public abstract class ServiceBase {
}
