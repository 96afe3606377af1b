/*
 * Player screen that leaves its setup to InternalScreen, which gets the given parent and listener.
 * It records no clicks, so getLastClicked always returns null.
 */
package com.sysalio.connected.car.internal.player;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.internal.InternalScreen;
import com.sysalio.connected.car.player.PlayerScreen;
import com.sysalio.connected.car.player.PlayerScreenListener;
import com.sysalio.connected.car.widget.Clickable;

/**
 * The player screen of a car SDK app that plays audio.
 */
public class InternalPlayerScreen extends InternalScreen implements PlayerScreen {

    public InternalPlayerScreen(Screen parent, PlayerScreenListener listener) {
        super(parent, listener);
    }

    @Override
    public Clickable getLastClicked() {
        return null;
    }
}
