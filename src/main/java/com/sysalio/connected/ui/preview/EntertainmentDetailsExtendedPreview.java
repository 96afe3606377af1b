/*
 * Keeps the preview as one row of seven values. Each getAdapter call wraps that row in a new
 * anonymous adapter, whose cell types match the row position by position.
 */
package com.sysalio.connected.ui.preview;

import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;

/**
 * The extended preview of what is playing: title, text and top text, each shown or hidden, and an
 * icon.
 */
public class EntertainmentDetailsExtendedPreview extends Preview {

    private final Object[] mRow;

    public EntertainmentDetailsExtendedPreview(String titleText, boolean isVisibleTitle, String text,
            boolean isVisibleText, String topText, boolean isVisibleTopText, int iconId) {
        // Each text is followed by its visibility flag, and the icon id comes last. The booleans
        // and the int are boxed into the array.
        mRow = new Object[] { titleText, isVisibleTitle, text, isVisibleText, topText, isVisibleTopText, iconId };
    }

    @Override
    public CarListAdapter<?> getAdapter() {
        CarListAdapter<Object[]> adapter = new CarListAdapter<Object[]>() {
            @Override
            public Object[] itemToArray(int position) {
                return getItem(position);
            }

            @Override
            public CarListItemCell.ItemCellType[] getItemCellTypes() {
                CarListItemCell.ItemCellType text = CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING;
                CarListItemCell.ItemCellType flag = CarListItemCell.ItemCellType.CELLTYPE_OBJECT;
                // Gives one type for each of the seven row values. A change to the row's order
                // must be made here too.
                return new CarListItemCell.ItemCellType[] { text, flag, text, flag, text, flag,
                        CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID };
            }
        };
        adapter.addItem(mRow);
        return adapter;
    }
}
