package com.sysalio.connected.internal.ui.model;

import com.sysalio.connected.internal.ui.custom.ListModelColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * This model represents a list data value.
 * 
 */
public class ListModel extends Model {

    private final List<ListModelColumn> mColumns;

    /**
     * Creates an empty instance of a {@link ListModel}.
     * 
     * @param id
     *            the id of the {@link ListModel} instance
     * @param type
     *            the type of the {@link ListModel} instance
     */
    public ListModel(int id, ModelType type) {
        super(id, type);
        // An empty model gets its own mutable list, so columns can be added through getColumns.
        mColumns = new ArrayList<ListModelColumn>();
    }

    /**
     * Create an instance of {@link ListModel} with given data.
     * 
     * @param id
     *            the id of the {@link ListModel} instance
     * @param type
     *            the type of the {@link ListModel} instance
     * @param columns
     *            a list of {@link ListModelColumn}s representing the data
     *            contained in this list
     */
    public ListModel(int id, ModelType type,
            List<ListModelColumn> columns) {
        super(id, type);
        // The given list is kept as passed, including a null or unmodifiable one. Whatever it
        // allows is what getColumns allows.
        mColumns = columns;
    }

    /**
     * Returns all columns that are contained in this {@link ListModel}.
     * 
     * @return the columns
     */
    public List<ListModelColumn> getColumns() {
        // Returns the live list, so callers change this model's columns directly through it.
        return mColumns;
    }

    @Override
    public String getModelClass() {
        return "raListModel";
    }
}
