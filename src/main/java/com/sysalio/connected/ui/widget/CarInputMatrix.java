package com.sysalio.connected.ui.widget;

/**
 * Input component of the matrix kind.
 */
public class CarInputMatrix extends CarInput {

    /**
     * Builder for CarInputMatrix
     * 
     */
    public static class Builder extends CarInput.Builder {

        /** {@inheritDoc} */
        @Override
        public CarInput build() {
            // Chained setters return CarInput.Builder, but the object is still this class, so
            // build() still creates a CarInputMatrix.
            return new CarInputMatrix(this);
        }
    }

    public CarInputMatrix(Builder builder) {
        super(builder);
        sLogger.d("CarInputMatrix()");
    }

    /**
     * Only logs the given text; the result model is not updated.
     * 
     * @param text
     *            The text that is logged.
     */
    @Override
    public void setInputText(String text) {
        sLogger.d("setInputText(%s)", text);
    }

}
