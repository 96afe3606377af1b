package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiPropertyType;
import com.sysalio.connected.internal.ui.Services;

/**
 * This class represents a CarButton in the toolbar.
 */
public class CarToolbarButton extends CarButton {

    private boolean mIsChecked;

    private final String mToolTipText;

    /**
     * Model that both setToolTipText overloads write to. The int overload sends a text id and the
     * String overload sends the literal text.
     */
    private final int mToolTipModelId;

    /**
     * Builder class assisting with the implementation of the fluent interface
     * pattern.
     */
    public static class Builder extends CarButton.Builder {

        /**
         * Stays zero unless toolTipModel() is called. The built button then sends its tooltip
         * updates to model id 0.
         */
        private int mToolTipModel;

        private String mToolTipText;

        @Override
        public CarToolbarButton.Builder getThis() {
            return this;
        }

        @Override
        public CarToolbarButton build() {
            return new CarToolbarButton(this);
        }

        public CarToolbarButton.Builder toolTipModel(final int toolTipModel) {
            mToolTipModel = toolTipModel;
            return this;
        }

        public CarToolbarButton.Builder toolTipText(final String toolTipText) {
            mToolTipText = toolTipText;
            return this;
        }
    }

    /**
     * Returns the selection state of the toggle button.
     * 
     * @return {@code true} if it is checked, {@code false} if not.
     */
    public boolean isChecked() {
       return mIsChecked;
    }

    /**
     * Sets the selection state of the toggle button.
     * 
     * @param isOn
     *            state change
     */
    public void setChecked(final boolean isOn) {
        // The field is stored before the adapter call. Unlike the CarWidget setters, nothing
        // thrown by the adapter is caught here, so it reaches the caller with mIsChecked already
        // changed.
        mIsChecked = isOn;
        ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                .setProperty(getId(), RhmiPropertyType.CHECKED, mIsChecked);
    }

    /**
     * Sets the tooltip text of the toolbar toggle button.
     * 
     * @param tooltipText
     *            the text id
     */
    public void setToolTipText(final int tooltipText) {
        ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                .updateTextIdModel(mToolTipModelId, tooltipText);
    }

    /**
     * Private, so buttons come only from Builder.build(). The tooltip text and model are fixed at
     * construction.
     */
    private CarToolbarButton(final CarToolbarButton.Builder builder) {
        super(builder);
        mToolTipText = builder.mToolTipText;
        mToolTipModelId = builder.mToolTipModel;
    }

    /**
     * Sets the tooltip text of the toolbar toggle button.
     * 
     * @param tooltipText
     *            the tooltip text
     */
    public void setToolTipText(final String tooltipText) {
        ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                .updateDataModel(mToolTipModelId, tooltipText);
    }
}
