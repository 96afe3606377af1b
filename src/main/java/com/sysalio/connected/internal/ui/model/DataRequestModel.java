package com.sysalio.connected.internal.ui.model;

/**
 * This model represents an data request value.
 * 
 */
public class DataRequestModel extends DataModel {

    /**
     * Creates an instance of {@link DataRequestModel}.
     * 
     * @param id
     *            the id of the {@link DataRequestModel} instance
     * @param type
     *            the type of the {@link DataRequestModel} instance
     */
    public DataRequestModel(int id, ModelType type) {
        super(id, type);
    }

    @Override
    public String getModelClass() {
        // Carries no value of its own. Only the id, the type and this name set it apart.
        return "raDataRequestModel";
    }
}
