package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiPropertyType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.model.DataModel;
import com.sysalio.connected.internal.ui.model.TextIdModel;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;
import com.sysalio.connected.ui.CarUiException;

import java.io.InputStream;

/**
 * Widget for displaying text or an image or both.
 */
public class CarLabel extends CarWidget {

    /**
     * Builder to configure a car label.
     */
    public static class Builder extends AbstractBuilder<CarLabel.Builder> {

        /**
         * Unset model ids stay 0 and are passed to the widget as they are.
         */
        private int mTextModelId;

        private int mImageModelId;

        /**
         * {@inheritDoc}
         */
        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * {@inheritDoc}
         *
         * @return CarLabel
         */
        @Override
        public CarLabel build() {
            return new CarLabel(this);
        }

        /**
         * Set data model id for image.
         *
         * @param dataModelId
         * @return CarLabel.Builder
         */
        public Builder imageModel(int dataModelId) {
            mImageModelId = dataModelId;
            return getThis();
        }

        /**
         * Set data model id for text.
         *
         * @param dataModelId
         * @return CarLabel.Builder
         */
        public Builder model(int dataModelId) {
            mTextModelId = dataModelId;
            return getThis();
        }
    }

    private final int mImageModelId;

    private final int mTextModelId;

    /**
     * Holds the last animation state sent to the HMI; only the start and stop methods change it.
     */
    private boolean mIsWaitingAnimation;

    /**
     * Default constructor.
     *
     * @param builder
     */
    private CarLabel(Builder builder) {
        super(builder.getId(), builder.getText(), builder.getProperties());

        mImageModelId = builder.mImageModelId;
        mTextModelId = builder.mTextModelId;
    }

    /**
     * Method for configuring the CarLabel widget with the given image.
     *
     * @param imageId Resource image Id of the HMI.
     */
    public void setImage(final int imageId) {
        // All setImage overloads write to the same image model, so the last call wins. This
        // overload sends an HMI image resource id rather than image data.
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper)
                Services.getInstance(getAppName(), "RhmiAdapterWrapper");
        wrapper.updateImageIdModel(mImageModelId, imageId);
    }

    /**
     * Method for setting image.
     *
     * @param imageData The image byte array.
     * @throws CarUiException Exception thrown if image is not valid.
     * @see com.sysalio.connected.internal.ui.RhmiAdapterWrapper#updateImageModel(int, byte[])
     */
    public void setImage(final byte[] imageData) throws CarUiException {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper)
                Services.getInstance(getAppName(), "RhmiAdapterWrapper");
        wrapper.updateImageModel(mImageModelId, imageData);
    }

    /**
     * Method for setting image.
     *
     * @param image The input stream containing the image.
     * @throws CarUiException Exception thrown if image is not valid.
     * @see com.sysalio.connected.internal.ui.RhmiAdapterWrapper#updateImageModel(int, InputStream)
     */
    public void setImage(final InputStream image) throws CarUiException {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper)
                Services.getInstance(getAppName(), "RhmiAdapterWrapper");
        wrapper.updateImageModel(mImageModelId, image);
    }

    /**
     * Method for setting text.
     *
     * @param text
     */
    public void setText(final String text) {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper)
                Services.getInstance(getAppName(), "RhmiAdapterWrapper");
        // setText("abc") resolves here and not to the varargs overload, because Java prefers a
        // match without varargs. All text overloads share the text model.
        wrapper.updateDataModel(mTextModelId, text);
    }

    /**
     * Method for setting a format string as text.
     *
     * @param text the message format string.
     * @param formatParameters the message format parameter list.
     * @see DataModel
     */
    public void setText(final String text, final Object... formatParameters) {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper)
                Services.getInstance(getAppName(), "RhmiAdapterWrapper");
        // This differs from the int overload below only in the model class passed along: DataModel
        // for a literal format string, TextIdModel for a text id.
        wrapper.updateFormatDataModel(mTextModelId, text, formatParameters,
                DataModel.class);
    }

    /**
     * Method for setting text.
     *
     * @param resourceId The id of the resource containing the text
     */
    public void setText(final int resourceId) {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper)
                Services.getInstance(getAppName(), "RhmiAdapterWrapper");
        // setText(5) resolves here rather than to setText(int, Object...), for the same reason as
        // the String overload.
        wrapper.updateTextIdModel(mTextModelId, resourceId);
    }

    /**
     * Method for setting a format string as text.
     *
     * @param textId id of the text to be set.
     * @param formatParameters the message format parameter list.
     * @see TextIdModel
     */
    public void setText(final int textId, final Object... formatParameters) {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper)
                Services.getInstance(getAppName(), "RhmiAdapterWrapper");
        wrapper.updateFormatDataModel(mTextModelId, textId, formatParameters,
                TextIdModel.class);
    }

    /**
     * Starts the waiting animation.
     */
    public void startWaitingAnimation() {
        // The field is updated before the property is sent, so it holds the requested state even
        // if sending throws.
        mIsWaitingAnimation = true;
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper)
                Services.getInstance(getAppName(), "RhmiAdapterWrapper");
        wrapper.setProperty(getId(), RhmiPropertyType.LABEL_WAITINGANIMATION,
                mIsWaitingAnimation);
    }

    /**
     * Stops the waiting animation.
     */
    public void stopWaitingAnimation() {
        mIsWaitingAnimation = false;
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper)
                Services.getInstance(getAppName(), "RhmiAdapterWrapper");
        wrapper.setProperty(getId(), RhmiPropertyType.LABEL_WAITINGANIMATION,
                mIsWaitingAnimation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toDebugString() {
        // Each appended entry ends with a newline, one line per model id.
        String s = super.toDebugString();
        s += " imageModel = " + mImageModelId + "\n";
        s += " model = " + mTextModelId + "\n";
        return s;
    }

}
