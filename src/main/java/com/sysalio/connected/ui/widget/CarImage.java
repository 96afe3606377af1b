package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiPropertyType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;
import com.sysalio.connected.ui.CarUiException;

import java.io.InputStream;

/**
 * Implementation for an image component.
 * 
 */
@SuppressWarnings("WeakerAccess")
public class CarImage extends CarWidget {

    /**
     * Use the {@link Builder} to create a new image component.
     */
    public static class Builder extends AbstractBuilder<Builder> {

        private int mModelId;

        /** {@inheritDoc} */
        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarImage build() {
            return new CarImage(this);
        }

        /**
         * Set the model of the image. Model must be an "image model", defined
         * in the ui description. It can be set as
         * <ul>
         * <li>Image id using {@link CarImage#setImage(int)}.</li>
         * <li>Image as byte array using {@link CarImage#setImage(byte[])}.</li>
         * <li>Image as stream {@link CarImage#setImage(InputStream)} .</li>
         * </ul>
         * 
         * @param modelId
         *            The modelId must be the id of an image model, defined in
         *            the ui description.
         * @return The builder itself.
         * 
         * @see CarImage#setImage(InputStream)
         * @see CarImage#setImage(byte[])
         * @see CarImage#setImage(int)
         */
        public Builder model(int modelId) {
            mModelId = modelId;
            return getThis();
        }
    }

    /**
     * Kept locally so getOffsetX can answer without asking the car. Only setOffsetX changes it.
     */
    private int mOffsetX;

    private final int mModelId;

    /**
     * Private, so instances come only from Builder.build(). The model id stays 0 unless
     * Builder.model was called.
     */
    private CarImage(Builder builder) {
        super(builder.getId(), builder.getText(), builder.getProperties());

        mModelId = builder.mModelId;
    }

    /**
     * @return the offset as set by {@link #setOffsetX(int)} or '0' if it hasn't
     *         been called, yet.
     */
    public int getOffsetX() {
        return mOffsetX;
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
    }

    /**
     * Set the image id of the access image model.
     * 
     * @param imageId
     *            The image id. The image must be defined in the ui
     *            description.
     */
    public void setImage(int imageId) {
        // All three setImage overloads write to the same image model id.
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.updateImageIdModel(mModelId, imageId);
    }

    /**
     * Set the image stream access image model.
     * 
     * @param imageStream
     *            The image as stream.
     * @throws CarUiException
     *             If image scaling went wrong.
     */
    public void setImage(InputStream imageStream) throws CarUiException {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.updateImageModel(mModelId, imageStream);
    }

    /**
     * Set the image as byte array to the access image model.
     * 
     * @param imageBytes
     *            The byte array of the image.
     * @throws CarUiException
     *             If image scaling went wrong.
     */
    public void setImage(byte[] imageBytes) throws CarUiException {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.updateImageModel(mModelId, imageBytes);
    }

    /**
     * Set the offset of the image from the left border of the parent container.
     * 
     * @param offsetX
     *            The offset in pixel.
     */
    public void setOffsetX(int offsetX) {
        // The field is updated before the car is told, so getOffsetX returns the new value even if
        // the property call fails.
        mOffsetX = offsetX;
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.setProperty(getId(), RhmiPropertyType.OFFSET_X, offsetX);
    }

    /** {@inheritDoc} */
    @Override
    public String toDebugString() {
        String toString = super.toDebugString();
        toString += " imageModel = " + mModelId + "\n";

        return toString;
    }
}
