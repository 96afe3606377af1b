package com.sysalio.connected.internal.ui.model;

/**
 * This data-model represents an integer value.
 * 
 */
public class IntModel extends DataModel {

    private int mValue;

    /**
     * Creates an instance of {@link IntModel}.
     * 
     * @param id
     *            the id of the {@link IntModel} instance
     * @param type
     *            the type of the {@link IntModel} instance
     * @param value
     *            the value
     */
    public IntModel(int id, ModelType type, int value) {
        super(id, type);
        setValue(value);
    }

    /**
     * Private, so the value is fixed once constructed. BoolModel, by contrast, has a public
     * setter.
     */
    private void setValue(int value) {
        mValue = value;
    }

    @Override
    public String getModelClass() {
        return "raIntModel";
    }

    /**
     * Returns the current value of the {@link IntModel}.
     * 
     * @return the value
     */
    public int getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        String s = super.toString();
        // Appends the value on its own line after the base id and type lines.
        s += " value = " + mValue + "\n";
        return s;
    }

}
