package com.sysalio.connected.car.internal;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.ScreenListener;
import com.sysalio.connected.car.bigimage.BigImageScreen;
import com.sysalio.connected.car.filter.FilterScreen;
import com.sysalio.connected.car.internal.remoting.gen.CarCoreSender;
import com.sysalio.connected.car.player.PlayerScreen;
import com.sysalio.connected.car.popup.PopupScreen;
import com.sysalio.connected.car.util.Logger;

/**
 * A screen of the car SDK app: its ident is its parent's, "/" and its kind ("Ba" big image, "POP"
 * popup, "Fo" filter options, "P" player, "L" list), the names of the core's screens.
 */
public abstract class InternalScreen implements Screen {

    protected static final Logger sLogger = Logger.getLogger("connected.car.sdk");

    protected final String mIdent;

    /** The ident of the widget the user clicked last. */
    protected String mLastClickableIdent;

    public InternalScreen(Screen parent, ScreenListener listener) {
        String kind = this instanceof BigImageScreen ? "Ba" : this instanceof PopupScreen ? "POP"
                : this instanceof FilterScreen ? "Fo" : this instanceof PlayerScreen ? "P" : "L";
        mIdent = parent instanceof InternalScreen ? ((InternalScreen) parent).getIdent() + "/" + kind : kind;
    }

    public String getIdent() {
        return mIdent;
    }

    public CarCoreSender getSender() {
        return SdkManager.INSTANCE.getSender();
    }
}
