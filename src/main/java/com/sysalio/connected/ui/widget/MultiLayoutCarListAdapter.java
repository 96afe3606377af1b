package com.sysalio.connected.ui.widget;

/**
 * A list adapter whose rows may each have their own cell types.
 */
public abstract class MultiLayoutCarListAdapter<T> extends CarListAdapter<T> {

    /** The cell types of the row itemId. */
    public abstract CarListItemCell.ItemCellType[] getItemCellTypes(int itemId);
}
