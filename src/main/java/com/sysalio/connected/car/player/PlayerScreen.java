package com.sysalio.connected.car.player;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.widget.Image;
import com.sysalio.connected.car.widget.Label;

/**
 * The player screen: title, artist and album, each a label with an icon.
 */
public interface PlayerScreen extends Screen {

    interface Title extends Label, Image {
    }

    interface Artist extends Label, Image {
    }

    interface Album extends Label, Image {
    }
}
