package com.sysalio.connected.car.app;

/**
 * The category a car SDK app registers with (its name is the category of its app.json).
 */
public enum ApplicationType {
    MULTIMEDIA,
    INFORMATION
}
