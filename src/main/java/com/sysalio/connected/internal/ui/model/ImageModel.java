package com.sysalio.connected.internal.ui.model;

import java.io.InputStream;

/**
 * This data-model represents an image value. It contains the image data of an
 * image.
 * 
 */
public class ImageModel extends Model {

    /**
     * The stream is held by reference and is never read, reset or closed here. Whoever reads it
     * moves its position for every other holder.
     */
    private InputStream mImageData;

    /**
     * Create an instance of {@link ImageModel}.
     * 
     * @param id
     *            the id of the {@link ImageModel} instance
     * @param type
     *            the type of the {@link ImageModel} instance
     * @param pData
     *            the data as immutable input stream
     */
    public ImageModel(int id, ModelType type, InputStream pData) {
        super(id, type);
        mImageData = pData;
    }

    /**
     * Returns the image data as {@link InputStream}.
     * 
     * @return the image data
     */
    public InputStream getImageData() {
        return mImageData;
    }

    @Override
    public String getModelClass() {
        return "raImageModel";
    }

    /**
     * Replaces the reference only. The previous stream is not closed here.
     */
    public void setImageData(InputStream data) {
        mImageData = data;
    }

}
