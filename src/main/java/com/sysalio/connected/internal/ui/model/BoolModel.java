package com.sysalio.connected.internal.ui.model;

/**
 * This data-model represents an boolean value.
 * 
 */
public class BoolModel extends DataModel {

    private boolean mValue;

    /**
     * Creates an instance of {@link BoolModel}.
     * 
     * @param id
     *            the id of the {@link BoolModel} instance
     * @param type
     *            the type of the {@link BoolModel} instance
     * @param value
     *            the initial value
     */
    public BoolModel(int id, ModelType type, boolean value) {
        super(id, type);
        // Goes through setValue so the constructor and later updates store the value the same way.
        setValue(value);
    }

    @Override
    public String getModelClass() {
        // toString prints this name first, so it marks the output as a boolean model.
        return "raBoolModel";
    }

    /**
     * Returns the current value of the {@link BoolModel}.
     * 
     * @return the value
     */
    public boolean getValue() {
        return mValue;
    }

    /**
     * Sets the new value of the {@link BoolModel}.
     * 
     * @param value
     *            the new value to set
     */
    public void setValue(boolean value) {
        mValue = value;
    }

    @Override
    public String toString() {
        String s = super.toString();
        // Adds one line to the base id and type lines, with the value in upper case as TRUE or
        // FALSE.
        s += " value = " + (mValue ? "TRUE" : "FALSE") + "\n";
        return s;
    }
}
