package com.sysalio.connected.car.internal.player;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.player.PlayerScreenListener;

/**
 * The player screen on an ID5 (or newer) HMI.
 */
public class InternalPlayerScreenId5 extends InternalPlayerScreen {

    public InternalPlayerScreenId5(Screen parent, PlayerScreenListener listener) {
        super(parent, listener);
    }
}
