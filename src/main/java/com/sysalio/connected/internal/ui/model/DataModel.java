package com.sysalio.connected.internal.ui.model;

/**
 * This abstract class is represents an abstract data-model.
 * 
 */
public class DataModel extends Model {

    /**
     * Creates an instance of {@link DataModel}.
     * 
     * @param id
     *            the id of the {@link DataModel} instance
     * @param type
     *            the type of the {@link DataModel} instance
     */
    public DataModel(int id, ModelType type) {
        super(id, type);
    }

    @Override
    public String getModelClass() {
        // A plain DataModel reports this name. Subclasses override it so toString shows the
        // concrete kind.
        return "raDataModel";
    }

}
