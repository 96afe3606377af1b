package com.sysalio.connected.car.bigimage;

import com.sysalio.connected.car.ScreenListener;

/**
 * Gives a big image screen its number of buttons.
 */
public interface BigImageScreenListener extends ScreenListener {

    int getButtonCount();
}
