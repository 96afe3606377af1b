package com.sysalio.connected.car.player.widget;

import com.sysalio.connected.car.widget.Widget;

/**
 * A progress bar, 0 to 100.
 */
public interface Progress extends Widget {

    void setPosition(int position);
}
