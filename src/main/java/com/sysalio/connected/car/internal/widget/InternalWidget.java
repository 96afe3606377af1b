/*
 * Gives each screen widget an ident and a route to the core app. getSender asks SdkManager for the
 * sender on every call, so a widget always uses the app id set most recently.
 */
package com.sysalio.connected.car.internal.widget;

import com.sysalio.connected.car.internal.SdkManager;
import com.sysalio.connected.car.internal.remoting.gen.CarCoreSender;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.car.widget.Widget;

/**
 * A widget of a car SDK app's screen, known to the core app by its ident.
 */
public class InternalWidget implements Widget {

    public static final Logger sLogger = Logger.getLogger("connected.car.sdk");

    protected final String mIdent;

    /**
     * setVisible sends only when setValue on this property returns true, so some calls stop here
     * without reaching the core.
     */
    private final RemotingProperty<Boolean> mVisibleProperty = new RemotingProperty<Boolean>();

    public InternalWidget(String ident) {
        mIdent = ident;
    }

    public String getIdent() {
        return mIdent;
    }

    public CarCoreSender getSender() {
        return SdkManager.INSTANCE.getSender();
    }

    @Override
    public void setVisible(boolean visible) {
        if (mVisibleProperty.setValue(visible)) {
            getSender().setVisible(mIdent, visible);
        }
    }
}
