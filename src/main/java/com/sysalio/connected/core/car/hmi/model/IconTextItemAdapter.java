/*
 * Turns each IconTextItem into three cell values, in the order getItemCellTypes declares: a
 * checkmark drawable id, a stream over the item's icon bytes, and the item's text. The checked
 * index kept by CheckableCarListAdapter decides which row gets the checkmark id. The version given
 * to the constructor selects the resource provider used for that lookup.
 */
package com.sysalio.connected.core.car.hmi.model;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.widget.CarListItemCell;

import java.io.ByteArrayInputStream;

public class IconTextItemAdapter extends CheckableCarListAdapter<IconTextItem> {

    private final static Logger sLogger = Logger.getLogger("connected.car.core");

    private final String mVersion;

    /**
     * Create an IconTextItemAdapter with the given version.
     *
     * @param version The car version.
     */
    public IconTextItemAdapter(String version) {
        mVersion = version;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CarListItemCell.ItemCellType[] getItemCellTypes() {
        // Position i here must match element i of the array built by itemToArray.
        return new CarListItemCell.ItemCellType[] {
            CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID, CarListItemCell.ItemCellType.CELLTYPE_IMAGE_STREAM,
            CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING
        };

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] itemToArray(int index) {
        // Rows that are not checked send id 0.
        int checkIconId = 0;
        if (getCheckedItemIndex() == index) {
            checkIconId = CarResourceProvider.getVersion(mVersion)
                    .getDrawable("PLAYERSCREEN_ICON_CHECKMARK_65X51");
        }

        IconTextItem item = getItem(index);
        sLogger.d("itemToArray(%d) checkIconId=%d", index, checkIconId);

        // A new stream is built on every call, so each rendering reads the icon from its first
        // byte.
        return new Object[] {
                checkIconId, new ByteArrayInputStream(item.mIcon), item.mText
        };
    }

}
