package com.sysalio.connected.ui.widget;

import com.sysalio.connected.CarApplication;

/**
 * Represents a special kind of {@link CarButton} that is associated with the app represented by
 * this button.
 * 
 */
public class CarEntryButton extends CarButton {

    /**
     * Builder for creating entry buttons.
     * 
     */
    public static class Builder extends CarButton.Builder {

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarEntryButton build() {
            return new CarEntryButton(this);
        }
    }

    /**
     * Stays null until setCarApplication is called, and both getAppName and getCarApplication read
     * it.
     */
    private CarApplication mCarApplication;

    /**
     * Creates an entry button using the properties supplied by the builder.
     * 
     * @param builder
     *            builder used for construction.
     */
    private CarEntryButton(Builder builder) {
        // The builder adds nothing beyond CarButton. The application is attached afterwards
        // through setCarApplication.
        super(builder);
    }

    @Override
    public String getAppName() {
        // The app name comes from the linked application and is null until one is set.
        if (mCarApplication == null) {
            return null;
        }
        return mCarApplication.getApplicationName();
    }

    @Override
    public CarApplication getCarApplication() {
        return mCarApplication;
    }

    /**
     * Sets the {@link CarApplication} to be opened by this entry button.
     * 
     * @param carApplication
     *            {@link CarApplication} to be opened by this entry button.
     */
    public void setCarApplication(CarApplication carApplication) {
        mCarApplication = carApplication;
    }
}
