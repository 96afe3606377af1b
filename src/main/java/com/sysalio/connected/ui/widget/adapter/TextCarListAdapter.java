/*
 * Turns each string item into a row of one text cell.
 */
package com.sysalio.connected.ui.widget.adapter;

import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;

/**
 * A list adapter of one text column.
 */
public class TextCarListAdapter extends CarListAdapter<String> {

    @Override
    public CarListItemCell.ItemCellType[] getItemCellTypes() {
        return new CarListItemCell.ItemCellType[] { CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING };
    }

    @Override
    public Object[] itemToArray(int position) {
        // The row has one element, to match the single cell type.
        return new Object[] { getItem(position) };
    }
}
