package com.sysalio.connected.car;

/**
 * What a car SDK app tells a screen of its own: its kind of content.
 */
public interface ScreenListener {
}
