package com.sysalio.connected.ui.widget.adapter;

import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;

/**
 * Each row is an ImageIdTextIdPair. The image and the text are both given as asset ids.
 */
public class ImageIdTextIdCarListAdapter extends CarListAdapter<ImageIdTextIdCarListAdapter.ImageIdTextIdPair> {

	@Override
	public CarListItemCell.ItemCellType[] getItemCellTypes() {
	  // This differs from ImageIdTextCarListAdapter only in the second cell, which takes a string
	  // asset id rather than literal text.
	  return new CarListItemCell.ItemCellType[] {CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID, CarListItemCell.ItemCellType.CELLTYPE_TEXT_ID};
	}

	@Override
	public Object[] itemToArray(int position) {
		// Image id first, then text id, matching getItemCellTypes.
		return new Object[] {getItem(position).getImageId(), getItem(position).getTextId()};
	}

	/**
	 * Helper class to easily pair an Id describing an image with an Id referencing a string of text.
	 */
	public static class ImageIdTextIdPair {
		private final int mImageId;
		private final int mTextId;

		/**
		 * Constructor using assets and text.
		 *
		 * @param imageId
		 *            Valid id corresponding to an Image-Asset
		 * @param textId
		 *            Valid id corresponding to a String-Asset
		 */
		public ImageIdTextIdPair(int imageId, int textId) {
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
