package com.sysalio.connected.car.internal.player.widget;

import com.sysalio.connected.car.player.widget.PlaylistItem;

/**
 * A row of the player's playlist, by its position.
 */
public class InternalPlaylistItem implements PlaylistItem {

    private final int mPosition;

    public InternalPlaylistItem(int position) {
        mPosition = position;
    }

    @Override
    public String toString() {
        return "PlaylistItem#" + mPosition;
    }
}
