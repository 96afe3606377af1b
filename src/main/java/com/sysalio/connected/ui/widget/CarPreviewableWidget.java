package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;
import com.sysalio.connected.ui.preview.ContentPreview;
import com.sysalio.connected.ui.preview.EntertainmentDetailsExtendedPreview;
import com.sysalio.connected.ui.preview.EntertainmentDetailsPreview;
import com.sysalio.connected.ui.preview.Preview;

/**
 * Base class for widgets with a preview model. Each update method builds a Preview and writes its
 * adapter to mPreviewModelId.
 */
public abstract class CarPreviewableWidget extends CarWidget {

    /**
     * T keeps previewModel() returning the concrete builder type, so chained calls keep the
     * subclass methods.
     */
    public static abstract class PreviewableBuilder<T extends AbstractBuilder<T>> extends AbstractBuilder<T> {
        protected int mPreviewModelId;

        /**
         * Sets the model id used for preview.
         * 
         * @param model The id of the model.
         * @return The updated builder.
         */
        public T previewModel(int model) {
            mPreviewModelId = model;
            return getThis();
        }
    }

    private final int mPreviewModelId;

    /**
     * Constructor for {@link CarPreviewableWidget}.
     * 
     * @param builder The builder holding all properties.
     */
    public CarPreviewableWidget(PreviewableBuilder<?> builder) {
        super(builder.getId(), builder.getText(), builder.getProperties());
        mPreviewModelId = builder.mPreviewModelId;
    }

    /**
     * Update the preview data model.
     * 
     * @param preview
     *            {@link Preview} of the data.
     */
    private void updatePreview(Preview preview) {
        // A null preview is ignored. The public update methods always pass a new object.
        if (preview == null) {
            return;
        }

        sLogger.d("%s: updatePreview()", getAppName());
        // The adapter is looked up by the app name on every update, so the widget's app name must
        // already be set.
        RhmiAdapterWrapper adapter = (RhmiAdapterWrapper) Services
                .getInstance(getAppName(), "RhmiAdapterWrapper");
        adapter.updatePreviewModel(mPreviewModelId, preview.getAdapter());
    }

    /**
     * Update the preview filed embed in the activity.
     * 
     * @param text
     *            The preview header text
     * @param iconId
     *            {@link Integer} resource id. Can be a {@code res/drawable} or preinstalled
     *            id.
     */
    public void updateContentPreview(String text, int iconId) {

        updatePreview(new ContentPreview(text, iconId));
    }

    /**
     * Update the data model with given preview data.
     * 
     * @param titleText
     *            The preview header text.
     * @param isVisibleTitle
     *            Flag indication to show/hide the preview header.
     * @param text
     *            The preview bottom text.
     * @param isVisibleText
     *            Flag indication to show/hide the preview bottom text
     * @param topText
     *            a third text
     * @param isVisibleTopText flag for third text
     * @param iconId
     *            {@link Integer} resource id. Can be a {@code res/drawable} or preinstalled id
     */
    public void updateEntertainmentDetailsExtendedPreview(String titleText, boolean isVisibleTitle, String text,
            boolean isVisibleText, String topText,
            boolean isVisibleTopText, int iconId) {
        // Each visibility flag controls the text passed just before it. The three texts and their
        // flags are independent.
        updatePreview(new EntertainmentDetailsExtendedPreview(titleText,
                isVisibleTitle,
                text, isVisibleText, topText, isVisibleTopText, iconId));
    }

    /**
     * Update the data model field with given preview data.
     * 
     * @param text
     *            The preview bottom text.
     * @param iconId
     *            {@link Integer} resource id. Can be a {@code res/drawable} or preinstalled id.
     */
    public void updateEntertainmentDetailsPreview(String text, int iconId) {
        updatePreview(new EntertainmentDetailsPreview(text, iconId));
    }
}
