/*
 * Shows a list of strings as rows of two cells, an image id and the text. Only the row at the
 * checked index gets the checkmark drawable, looked up for the given layout version; every other
 * row gets image id 0.
 */
package com.sysalio.connected.core.car.hmi.model;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.ui.widget.CarListItemCell;

/**
 * A list of texts, the checked one with the checkmark of the core's layout version.
 */
public class TextItemAdapter extends CheckableCarListAdapter<String> {

    private final String mVersion;

    public TextItemAdapter(String version) {
        mVersion = version;
    }

    @Override
    public CarListItemCell.ItemCellType[] getItemCellTypes() {
        return new CarListItemCell.ItemCellType[] { CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID,
                CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING };
    }

    @Override
    public Object[] itemToArray(int position) {
        int checkIconId = getCheckedItemIndex() == position
                ? CarResourceProvider.getVersion(mVersion).getDrawable("PLAYERSCREEN_ICON_CHECKMARK_65X51") : 0;
        // The values follow the order of getItemCellTypes: image id first, text second.
        return new Object[] { checkIconId, getItem(position) };
    }
}
