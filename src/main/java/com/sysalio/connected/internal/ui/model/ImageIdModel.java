package com.sysalio.connected.internal.ui.model;

/**
 * This data-model represents an image id value.
 * 
 */
public class ImageIdModel extends DataModel {

    private final int mImageId;
    /**
     * Neither field has a setter, and the base fields are final, so an ImageIdModel never changes
     * after construction.
     */
    private final boolean isPreinstalled;

    /**
     * Creates an instance of {@link ImageIdModel}.
     * 
     * @param id
     *            the id of the {@link ImageIdModel} instance
     * @param type
     *            the type of the {@link ImageIdModel} instance
     * @param imageId
     *            the imageID
     * @param preinst
     *            whether the image is preinstalled
     */
    public ImageIdModel(int id, ModelType type, int imageId,
            boolean preinst) {
        super(id, type);
        mImageId = imageId;
        isPreinstalled = preinst;
    }

    /**
     * Returns the id of the image.
     * 
     * @return the image id
     */
    public int getImageId() {
        return mImageId;
    }

    @Override
    public String getModelClass() {
        return "imageIdModel";
    }

    public boolean isPreinstalled() {
        return isPreinstalled;
    }

    @Override
    public String toString() {
        String s = super.toString();
        s += " imageId = " + mImageId  + "\n";
        // Printed as TRUE or FALSE, like the value in BoolModel.
        s += " preinst = " + (isPreinstalled ? "TRUE" : "FALSE")  + "\n";
        return s;
    }
}
