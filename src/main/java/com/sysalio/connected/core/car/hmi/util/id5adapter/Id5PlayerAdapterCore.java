package com.sysalio.connected.core.car.hmi.util.id5adapter;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.car.hmi.activity.BasePlayerCarActivity;
import com.sysalio.connected.core.car.hmi.activity.PlayerCarActivityId5;
import com.sysalio.connected.core.car.hmi.util.CarListUpdater;
import com.sysalio.connected.core.car.remoting.CoreManager;

/**
 * Adapts the SDK's player to the head unit's HMI generation: the player activity to register and
 * the player texts that follow the vehicle language.
 */
public class Id5PlayerAdapterCore {

    private static final Logger sLogger = Logger.getLogger("connected.car.core");

    public Id5PlayerAdapterCore(CarListUpdater carListUpdater, CoreManager coreManager) {
    }

    /** The player activity of the HMI; the ID5 player is the one this core has for every HMI. */
    public Class<? extends BasePlayerCarActivity> getPlayerClassToRegister(boolean isId5OrHigher) {
        return PlayerCarActivityId5.class;
    }

    /**
     * The core's own player texts are its surrogate buttons' names, read from the resources each
     * time the playlist is set, so they follow the language with the next playlist.
     */
    public void updateWidgetsAfterLanguageChange() {
        sLogger.d("updateWidgetsAfterLanguageChange(): the next playlist uses the new language");
    }
}
