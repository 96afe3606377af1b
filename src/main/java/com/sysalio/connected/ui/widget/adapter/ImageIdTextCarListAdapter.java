package com.sysalio.connected.ui.widget.adapter;

import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;

/**
 * Each row is an ImageIdTextPair. It shows as an image cell followed by a literal text cell.
 */
public class ImageIdTextCarListAdapter extends CarListAdapter<ImageIdTextCarListAdapter.ImageIdTextPair> {

	@Override
	public CarListItemCell.ItemCellType[] getItemCellTypes() {
	  // The cell types are listed in the same order as the values from itemToArray. If either
	  // order changes, the other must change with it.
	  return new CarListItemCell.ItemCellType[] {CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID, CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING};
	}

	@Override
	public Object[] itemToArray(int position) {
		// Image id first, then text, matching getItemCellTypes.
		return new Object[] {getItem(position).getImageId(), getItem(position).getText()};
	}

	/**
	 * Helper class to easily pair an Id describing an image with a string of text.
	 */
	public static class ImageIdTextPair {
		private final int mImageId;
		private final String mText;

		/**
		 * Constructor using assets and text
		 *
		 * @param imageId
		 *            Valid id corresponding to an Image-Asset
		 * @param text
		 *            Valid UTF-8 text
		 */
		public ImageIdTextPair(int imageId, String text) {
			mImageId = imageId;
			mText = text;
		}

		public int getImageId() {
			return mImageId;
		}

		public String getText() {
			return mText;
		}
	}
}
