/*
 * Builds a toolbar gauge whose tooltip lives in its own model, whose id and initial text come from
 * the builder. Each tooltip setter fetches the app's RhmiAdapterWrapper and writes to that model:
 * a string as data, an integer as a text id. getAppName goes through mParent, so setParent must
 * run before any setter.
 */
package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.Services;

/**
 * This class represents a CarGauge in the toolbar.
 */
public class CarToolbarGauge extends CarGauge {

    private final String mToolTipText;

    private final int mToolTipModelId;

    /**
     * Builder class assisting with the implementation of the fluent interface
     * pattern.
     */
    public static class Builder extends CarGauge.Builder {

        private String mToolTipText;
        /**
         * Stays 0 unless toolTipModel is called, so the setters would then write to model id 0.
         */
        private int mToolTipModel;

        @Override
        public CarToolbarGauge.Builder getThis() {
            return this;
        }

        @Override
        public CarToolbarGauge build() {
            return new CarToolbarGauge(this);
        }

        public CarToolbarGauge.Builder toolTipText(final String toolTipText) {
            mToolTipText = toolTipText;
            return this;
        }

        public Builder toolTipModel(final int toolTipModel) {
            mToolTipModel = toolTipModel;
            return this;
        }
    }

    private CarToolbarGauge(final CarToolbarGauge.Builder builder) {
        super(builder);
        mToolTipText = builder.mToolTipText;
        mToolTipModelId = builder.mToolTipModel;
    }

    public void setTooltipText(final String tooltipText) {
        ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                .updateDataModel(mToolTipModelId, tooltipText);

    }

    /**
     * Writes to the same model as the string overload, but through updateTextIdModel with an id
     * instead of text.
     */
    public void setTooltipText(final int tooltipText) {
        ((RhmiAdapterWrapper) Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                .updateTextIdModel(mToolTipModelId, tooltipText);
    }

}
