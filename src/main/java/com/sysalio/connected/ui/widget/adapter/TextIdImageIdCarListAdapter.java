package com.sysalio.connected.ui.widget.adapter;

import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;

public class TextIdImageIdCarListAdapter extends CarListAdapter<TextIdImageIdCarListAdapter.TextIdImageIdPair> {
    @Override
    public CarListItemCell.ItemCellType[] getItemCellTypes() {
	// Text id comes before image id, the reverse of ImageIdTextIdCarListAdapter. itemToArray keeps
	// the same order.
	return new CarListItemCell.ItemCellType[] { CarListItemCell.ItemCellType.CELLTYPE_TEXT_ID,
		CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID };
    }

    @Override
    public Object[] itemToArray(int position) {
	// Text id first, then image id, matching getItemCellTypes.
	return new Object[] { getItem(position).getTextId(),
		getItem(position).getImageId() };
    }

    /**
     * Helper class to easily pair an Id describing an image with an Id
     * referencing a string of text.
     */
    public static class TextIdImageIdPair {
	private final int mImageId;
	private final int mTextId;

	/**
	 * Constructor using assets and text.
	 * 
	 * @param textId
	 *            Valid id corresponding to a String-Asset
	 * @param imageId
	 *            Valid id corresponding to an Image-Asset
	 * 
	 */
	public TextIdImageIdPair(int textId, int imageId) {
	    // The constructor takes the text id first, like the cell order, even though the fields are
	    // declared image first.
	    mImageId = imageId;
	    mTextId = textId;
	}

	public int getImageId() {
	    return mImageId;
	}

	public int getTextId() {
	    return mTextId;
	}
    }
}
