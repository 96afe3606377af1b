package com.sysalio.connected.car.internal.util;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.internal.InternalScreen;
import com.sysalio.connected.car.internal.player.InternalPlayerScreen;
import com.sysalio.connected.car.internal.player.InternalPlayerScreenId5;
import com.sysalio.connected.car.player.PlayerScreenListener;

/**
 * Helper class that redirects to appropriate Internal screen for playing media on ID5.
 */
public class Id5PlayerAdapterSdk {

    /**
     * This global switch is read on every call, so set it before building player screens. At its
     * default of false, the non-ID5 screen is created.
     */
    public static boolean sIsId5;

    /**
     *
     * @param parentScreen {@link Screen}
     * @param playerScreenListener {@link PlayerScreenListener}
     * @return suitable {@link com.sysalio.connected.car.internal.InternalScreen}
     */
    public static InternalScreen getPlayerScreen(PlayerScreenListener playerScreenListener,
            Screen parentScreen) {

        // This method takes the listener first, but both constructors take the parent screen
        // first.
        return sIsId5 ? new InternalPlayerScreenId5(parentScreen, playerScreenListener)
            : new InternalPlayerScreen(parentScreen, playerScreenListener);
    }

}
