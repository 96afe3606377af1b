/*
 * Holds a progress widget's position as a percentage, clamping each requested value into 0..100
 * and forwarding it through the inherited sender only when the remoting property accepts it as a
 * change.
 */
package com.sysalio.connected.car.internal.player.widget;

import com.sysalio.connected.car.internal.InternalScreen;
import com.sysalio.connected.car.internal.widget.InternalWidget;
import com.sysalio.connected.car.internal.widget.RemotingProperty;
import com.sysalio.connected.car.player.widget.Progress;

/**
 * Representation of a progress widget.
 */
public class InternalProgress extends InternalWidget implements Progress {

    /**
     * Last position stored, always within 0 to 100 after clamping; each call compares against it,
     * so a repeated value is not resent.
     */
    private final RemotingProperty<Integer> mPositionProperty;

    /**
     * Constructor.
     * 
     * @param screen
     *            the screen for this progress
     * @param ident
     *            the id for this progress
     */
    public InternalProgress(final InternalScreen screen, final String ident) {
        super(ident);
        mPositionProperty = new RemotingProperty<Integer>();
    }

    @Override
    public void setPosition(final int position) {
        int pos = position;
        boolean positionValueError = false;
        // Out-of-range input is clamped rather than rejected, e.g. -5 becomes 0 and 150 becomes
        // 100, with the flag set so the clamp can be logged.
        if (pos < 0) {
            positionValueError = true;
            pos = 0;
        } else if (pos > 100) {
            positionValueError = true;
            pos = 100;
        }

        boolean valueChanged = mPositionProperty.setValue(pos);
        // Both the error log and the send happen only when setValue returns true, so a clamped
        // value that is not reported as changed is neither logged nor sent.
        if (valueChanged) {
            if (positionValueError) {
                sLogger.e("InternalProgress setValue() - position value not between 0 and 100: "
                        + "value %s ident %s ", pos, mIdent);
            }
            getSender().setPosition(mIdent, pos);
        }
    }

}
