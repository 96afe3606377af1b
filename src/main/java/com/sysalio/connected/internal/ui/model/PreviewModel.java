package com.sysalio.connected.internal.ui.model;

/**
 * This model represents a preview value.
 * 
 */
public class PreviewModel extends Model {

    /**
     * Creates an instance of {@link PreviewModel}.
     * 
     * @param id
     *            the id of the {@link PreviewModel} instance
     * @param type
     *            the type of the {@link PreviewModel} instance
     */
    public PreviewModel(int id, ModelType type) {
        super(id, type);
    }

    @Override
    public String getModelClass() {
        // Like DataRequestModel, this model has no value. Only the id, the type and this name tell
        // it apart.
        return "raPreviewModel";
    }
}
