/*
 * Turns playlist items into rows of seven cell values for a car list and flags one row as the
 * selected track. getItemCellTypes declares the column types, and itemToArray fills the values for
 * a row in that same order. mSelectedIndex, set by a constructor or setSelectedIndex, decides
 * which row is flagged.
 */
package com.sysalio.connected.ui.widget.adapter;

import com.sysalio.connected.ui.model.InstrumentClusterPlaylistItem;
import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;

import java.util.List;

public class InstrumentClusterPlaylistAdapter extends CarListAdapter<InstrumentClusterPlaylistItem> {

	private int mSelectedIndex;

	public InstrumentClusterPlaylistAdapter() {
		// Starts at 0, so the first row is flagged until setSelectedIndex is called.
		mSelectedIndex = 0;
	}

	public InstrumentClusterPlaylistAdapter(List<InstrumentClusterPlaylistItem> list, int selectedIndex) {
		super(list);
		mSelectedIndex = selectedIndex;
	}

	@Override
	public CarListItemCell.ItemCellType[] getItemCellTypes() {
		return new CarListItemCell.ItemCellType[] {
			// List index
			CarListItemCell.ItemCellType.CELLTYPE_OBJECT,
			// Title
			CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING,
			// Artist
			CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING,
			// Album
			CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING,
			// Artwork id
			CarListItemCell.ItemCellType.CELLTYPE_OBJECT,
			// Selected track index
			CarListItemCell.ItemCellType.CELLTYPE_OBJECT,
			// Activate song info text
			CarListItemCell.ItemCellType.CELLTYPE_OBJECT };
	}

	@Override
	public Object[] itemToArray(int position) {
		// With mSelectedIndex 2, row 2 gets 1 and every other row gets 0; an index outside the
		// list flags no row.
		int selectionIndex = (mSelectedIndex == position) ? 1 : 0;
		// Order must match getItemCellTypes; artwork is always -1 and song info is always true.
		return new Object[] {
			position,
			(getItem(position).getTitle()),
			(getItem(position).getArtist()),
			(getItem(position).getAlbum()),
			-1,
			selectionIndex,
			true };
	}

	/**
	 * Sets index of selected track.
	 * 
	 * @param index
	 *            new index of selection
	 */
	public void setSelectedIndex(int index) {
		// Only rows built by later itemToArray calls see the new selection.
		mSelectedIndex = index;
	}
}
