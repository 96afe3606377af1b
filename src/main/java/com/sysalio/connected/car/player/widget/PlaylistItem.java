package com.sysalio.connected.car.player.widget;

import com.sysalio.connected.car.widget.Item;

/**
 * A row of the player's playlist.
 */
public interface PlaylistItem extends Item {
}
