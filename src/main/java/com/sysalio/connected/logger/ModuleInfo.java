package com.sysalio.connected.logger;

/**
 * Names the module of the car connection SDK that a logger or a log file belongs to.
 */
public class ModuleInfo {
}
