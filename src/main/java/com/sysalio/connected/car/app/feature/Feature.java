package com.sysalio.connected.car.app.feature;

/**
 * A feature of the core app a car SDK app uses (navigation, phone ...).
 */
public interface Feature {
}
