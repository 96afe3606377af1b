package com.sysalio.connected.internal.ui.model;

import java.util.List;

/**
 * This data-model represents an format data value.
 * 
 */
public class FormatDataModel extends Model {

    /**
     * Holds the caller's list itself, not a copy. Later changes to that list show up in getModel
     * and getModels.
     */
    private final List<Model> mModels;
    private final int mFormatStringModelId;
    /**
     * The only mutable field. The format string can be replaced, but the target model id and the
     * list stay fixed.
     */
    private String mFormatString;

    /**
     * Creates an instance of {@link FormatDataModel}.
     * 
     * @param id
     *            the id of the {@link FormatDataModel} instance
     * @param type
     *            the type of the {@link FormatDataModel} instance
     * @param formatString
     *            the 'raw' String that contains the format string to be filled
     *            with the content of the other models
     * @param formatStringModelId
     *            the result of the formatting is filled into the model
     *            specified by this id
     * @param models
     *            all models which are contained in the {@link Model}, used to
     *            get the values to write into the {@code formatString}
     */
    public FormatDataModel(int id, ModelType type,
            String formatString, int formatStringModelId, List<Model> models) {
        super(id, type);
        mFormatString = formatString;
        mFormatStringModelId = formatStringModelId;
        mModels = models;
    }

    /**
     * Returns the format string with the {dataX} entries.
     * 
     * @return the raw format string
     */
    public String getFormatString() {
        return mFormatString;
    }

    /**
     * Sets the formatString.
     * 
     * @param formatString
     *            the formatString to set
     */
    public void setFormatString(String formatString) {
        mFormatString = formatString;
    }

    /**
     * Returns the id of the model the result is filled into.
     * 
     * @return the model id
     */
    public int getFormatStringModel() {
        return mFormatStringModelId;
    }

    /**
     * Linear search that returns the first model with a matching id. With duplicate ids the later
     * ones are never found. Returns null when nothing matches.
     */
    public Model getModel(int id) {
        for (Model model : mModels) {
            if (model.getId() == id) {
                return model;
            }
        }
        return null;
    }

    @Override
    public String getModelClass() {
        return "dataFormatModel";
    }

    /**
     * Returns the live list, so a caller that edits it changes what getModel finds.
     */
    public List<Model> getModels() {
        return mModels;
    }
}
