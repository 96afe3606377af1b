package com.sysalio.connected.car.player;

import com.sysalio.connected.car.ScreenListener;

/**
 * The listener of a player screen.
 */
public interface PlayerScreenListener extends ScreenListener {
}
