/*
 * Toolbar variant of CarView that can only be created through its Builder, because the constructor
 * is private; both paging setters always throw UnsupportedOperationException.
 */
package com.sysalio.connected.ui.widget;

public class CarToolbarView extends CarView {

    private CarToolbarView(Builder builder) {
        super(builder);
    }

    public static class Builder extends CarView.Builder {

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Returns the toolbar subtype, so callers of this builder need no cast from CarView.
         */
        @Override
        public CarToolbarView build() {
            return new CarToolbarView(this);
        }

    }

    public void setPagingCapability(boolean hasPagingCapability) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Not implemented method");
    }

    public void setPagingLimited(boolean isPagingLimited) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Not implemented method");
    }

}
