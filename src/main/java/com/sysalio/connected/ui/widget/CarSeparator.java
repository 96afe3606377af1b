package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.widget.AbstractBuilder;

/**
 * The separator element.
 */
public class CarSeparator extends CarWidget {

    /**
     * Builder used for utilizing the fluent interface
     */
    public static class Builder extends AbstractBuilder<Builder> {
        /**
         * Returns this typed as the concrete Builder, so chained setters inherited from
         * AbstractBuilder keep returning CarSeparator.Builder.
         */
        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Builds the {@link CarSeparator} object.
         *
         * @return the CarSeparator object.
         */
        @Override
        public CarSeparator build() {
            return new CarSeparator(this);
        }
    }

    /**
     * Private, so a separator can only be created through Builder.build(); it carries only the id,
     * text and properties from the builder.
     */
    private CarSeparator(final Builder builder) {
        super(builder.getId(), builder.getText(), builder.getProperties());
    }
}
