package com.sysalio.connected.ui.widget.adapter;

import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;

public class TextImageIdCarListAdapter extends CarListAdapter<TextImageIdCarListAdapter.TextImageIdPair> {

    @Override
    public CarListItemCell.ItemCellType[] getItemCellTypes() {
	// Literal text first, then the image id. itemToArray must keep this order.
	return new CarListItemCell.ItemCellType[] { CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING,
		CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID };
    }

    @Override
    public Object[] itemToArray(int position) {
	// Text first, then image id, matching getItemCellTypes.
	return new Object[] { getItem(position).getText(),
		getItem(position).getImageId() };
    }

    /**
     * Helper class to easily pair a string with an id describing an image.
     */
    public static class TextImageIdPair {
	private final String mText;
	private final int mImageId;

	/**
	 * Constructor using text and assets.
	 * 
	 * @param text
	 *            Valid UTF-8 text
	 * @param imageId
	 *            Valid id corresponding to an Image-Asset
	 * 
	 */
	public TextImageIdPair(String text, int imageId) {
	    mText = text;
	    mImageId = imageId;
	}

	public int getImageId() {
	    return mImageId;
	}

	public String getText() {
	    return mText;
	}
    }
}
