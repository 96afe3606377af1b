package com.sysalio.connected.car.internal.widget;

import com.sysalio.connected.car.player.PlayerScreen;

/**
 * Internal implementation for {@link com.sysalio.connected.car.player.PlayerScreen.Title},
 * {@link com.sysalio.connected.car.player.PlayerScreen.Album} and
 * {@link com.sysalio.connected.car.player.PlayerScreen.Artist}.
 */
public class InternalIconLabel extends InternalLabel implements PlayerScreen.Title, PlayerScreen.Album,
        PlayerScreen.Artist {

    /**
     * This is the element id of the icon, separate from mIdent, so icon visibility goes to its own
     * element.
     */
    private final String mIconIdent;

    /**
     * This holds the last icon visibility recorded for this instance.
     */
    private final RemotingProperty<Boolean> mIconVisibilityProperty;

    /**
     * Constructor for a new InternalIconLabel.
     *
     * @param ident the identifier
     * @param iconIdent the icon identifier
     * @param textIdent the text identifier
     * @param tooltipIdent the tooltip identifier
     */
    public InternalIconLabel(String ident, String iconIdent, String textIdent,
            String tooltipIdent) {
        super(ident);

        mIconIdent = iconIdent;

        mIconVisibilityProperty = new RemotingProperty<Boolean>();
    }

    /**
     * Constructor for a new InternalIconLabel.
     * 
     * @param ident the identifier
     * @param iconIdent the icon identifier
     */
    public InternalIconLabel(String ident, String iconIdent) {
        super(ident);

        mIconIdent = iconIdent;

        mIconVisibilityProperty = new RemotingProperty<Boolean>();
    }

    @Override
    public void setImage(byte[] imageData) {
        getSender().setImage(mIconIdent, imageData);
    }

    @Override
    public void setVisible(boolean iconVisibility) {
        // The label's own visibility is always forwarded through super. The icon is sent only when
        // setValue returns true.
        super.setVisible(iconVisibility);

        if (mIconVisibilityProperty.setValue(iconVisibility)) {
            getSender().setVisible(mIconIdent, iconVisibility);
        }
    }
}
