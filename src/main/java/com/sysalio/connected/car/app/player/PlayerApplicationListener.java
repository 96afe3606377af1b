package com.sysalio.connected.car.app.player;

import com.sysalio.connected.car.app.ApplicationListener;

/**
 * The listener of a car SDK app that plays audio: its app gets the core's player.
 */
public interface PlayerApplicationListener extends ApplicationListener {
}
