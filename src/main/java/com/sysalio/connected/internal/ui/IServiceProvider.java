package com.sysalio.connected.internal.ui;

/**
 * Gives the service instance of one app (see {@link Services}).
 */
public interface IServiceProvider {

    Object getService(String appName);
}
