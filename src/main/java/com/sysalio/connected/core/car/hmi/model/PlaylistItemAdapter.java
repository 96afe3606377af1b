/*
 * Turns each PlaylistItem into ten cell values: animation flag, left image, track name, two right
 * images each followed by a visibility flag, second-line text, its visibility flag and the enabled
 * flag. Integer images become id cells and other images become stream cells, with byte arrays
 * wrapped in streams. While an item is checked, the left column holds checkmark ids. The image
 * cell types live in mutable fields, so itemToArray refreshes them before it builds each row.
 */
package com.sysalio.connected.core.car.hmi.model;

import com.sysalio.connected.ui.widget.CarListItemCell;

import java.io.ByteArrayInputStream;

/**
 * Custom adapter for CarPlaylist
 */

public class PlaylistItemAdapter extends CheckableCarListAdapter<PlaylistItem> {

    /**
     * Drawable id shown in the left column of the checked row.
     */
    private final int mCheckIconId;

    /**
     * Converted cell type values.
     */
    CarListItemCell.ItemCellType mImageCellTypeLeft = CarListItemCell.ItemCellType.CELLTYPE_IMAGE_STREAM;
    CarListItemCell.ItemCellType mImageCellTypeFirstRight = CarListItemCell.ItemCellType.CELLTYPE_IMAGE_STREAM;
    CarListItemCell.ItemCellType mImageCellTypeSecondRight = CarListItemCell.ItemCellType.CELLTYPE_IMAGE_STREAM;

    public PlaylistItemAdapter(int checkIconId) {
        super();
        mCheckIconId = checkIconId;
    }

    /**
     * An Integer image gives IMAGE_ID. A byte[] image or a null image gives IMAGE_STREAM.
     */
    private CarListItemCell.ItemCellType getImageCellType(Object image) {
        return image != null && image instanceof Integer ? CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID
                : CarListItemCell.ItemCellType.CELLTYPE_IMAGE_STREAM;
    }

    /**
     * Convert image data into an input stream.
     * 
     * @param image
     *            The image data.
     * @return The converted cell value.
     */
    private Object convertImageCell(final Object image) {
        if (image instanceof byte[]) {
            return new ByteArrayInputStream((byte[]) image);
        }
        return image;
    }

    private Object getLeftImageObject(int position) {
        Object object;
        PlaylistItem item = getItem(position);

        // A value of -1 means no row is checked. With row 2 checked, position 2 gets mCheckIconId
        // and position 3 gets 0. The left type is then forced to IMAGE_ID for all rows.
        if (getCheckedItemIndex() != -1) {
            object = getCheckedItemIndex() == position ? mCheckIconId : 0;
            mImageCellTypeLeft = CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID;
        } else {
            object = item.leftImage != null ? convertImageCell(item.leftImage) : null;
        }

        return object;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CarListItemCell.ItemCellType[] getItemCellTypes() {
	    // The types are taken only from item 0 and apply to every row. While a row is checked, the
	    // fields keep their earlier values.
	    if((size() > 0) && (getCheckedItemIndex() == -1)) {
		    PlaylistItem item = getItem(0);
	
		    mImageCellTypeLeft = getImageCellType(item.leftImage);
		    mImageCellTypeFirstRight = getImageCellType(item.firstRightImage);
		    mImageCellTypeSecondRight = getImageCellType(item.secondRightImage);
	    }	

        return new CarListItemCell.ItemCellType[] {
                CarListItemCell.ItemCellType.CELLTYPE_OBJECT, mImageCellTypeLeft, CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING,
                    mImageCellTypeFirstRight, CarListItemCell.ItemCellType.CELLTYPE_OBJECT,
                mImageCellTypeSecondRight, CarListItemCell.ItemCellType.CELLTYPE_OBJECT, CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING,
                CarListItemCell.ItemCellType.CELLTYPE_OBJECT, CarListItemCell.ItemCellType.CELLTYPE_OBJECT
        };
    }

    @Override
    public Object[] itemToArray(int position) {
        PlaylistItem item = getItem(position);

        // Called only to refresh the type fields; the returned array is discarded.
        getItemCellTypes();

        return new Object[] {
                item.isAnimationEnabled,
                getLeftImageObject(position),
                item.trackName,
                item.firstRightImage != null ? convertImageCell(item.firstRightImage) : null,
                item.isFirstRightIconVisible,
                item.secondRightImage != null ? convertImageCell(item.secondRightImage) : null,
                item.isSecondRightIconVisible,
                item.secondLineText,
                item.isSecondLineVisible,
                item.isItemEnabled
        };
    }
}
