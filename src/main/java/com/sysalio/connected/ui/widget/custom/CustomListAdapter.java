package com.sysalio.connected.ui.widget.custom;

import com.sysalio.connected.internal.ui.custom.ListModelColumn;
import com.sysalio.connected.internal.ui.custom.TargetType;
import com.sysalio.connected.ui.widget.CarListItemCell.ItemCellType;
import com.sysalio.connected.ui.widget.MultiLayoutCarListAdapter;

import java.util.List;

/**
 * An adapter that adapts custom list items to CarList. One instance of this
 * class is created by a {@link CarCustomList} object to adapt the data of the
 * item for use in the car controls. If a column of type
 * <code>TargetType.ASSET</code> holds a byte array, the image is sent
 * directly to the car head unit.
 */
public class CustomListAdapter extends MultiLayoutCarListAdapter<CustomListItem> {
    /**
     * Holds one target type per column, in column order. It stays null when the adapter is built
     * with a null or empty column list. Both getItemCellTypes methods read its length, so they
     * need at least one column.
     */
    private List<ListModelColumn> mItemColumns;
    private TargetType[] mTypes;

    /**
     * Returns the default {@link ItemCellType} for each column.
     * 
     * @return the {@link ItemCellType}s.
     */
    @Override
    public ItemCellType[] getItemCellTypes() {
        // Without row values the adapter cannot tell whether an asset is a byte array, so ASSET
        // columns default to an image ID. Every other type defaults to an object cell.
        ItemCellType[] types = new ItemCellType[mTypes.length];

        for (int i = 0; i < types.length; i++) {
            switch (mTypes[i]) {
                case ASSET:
                    types[i] = ItemCellType.CELLTYPE_IMAGE_ID;
                    break;
                default:
                    types[i] = ItemCellType.CELLTYPE_OBJECT;
                    break;
            }
        }

        return types;
    }

    /**
     * Returns an array specifying the most specific {@link ItemCellType} for
     * each data type.
     * 
     * @param itemId
     *            The ID of the row for which the {@link ItemCellType}s should
     *            be returned.
     * @return the {@link ItemCellType}s.
     */
    @Override
    public ItemCellType[] getItemCellTypes(int itemId) {
        ItemCellType[] types = new ItemCellType[mTypes.length];

        // An out-of-range itemId returns an array of the right length with every entry null. For
        // example, three columns and itemId -1 give [null, null, null].
        if (itemId >= 0 && itemId < size()) {
            Object[] values = getItem(itemId).getValues();

            for (int i = 0; i < types.length; i++) {
                switch (mTypes[i]) {
                    case ASSET:
                        // The type of the value in the row decides the cell type. A byte array is
                        // sent as an image stream; anything else, such as an Integer resource id,
                        // is treated as an image ID.
                        if (values[i] instanceof byte[]) {
                            types[i] = ItemCellType.CELLTYPE_IMAGE_STREAM;
                        } else {
                            types[i] = ItemCellType.CELLTYPE_IMAGE_ID;
                        }
                        break;

                    case STRING:
                        // A String value is shown as literal text; any other value, such as an int
                        // resource id, is treated as a text ID.
                        if (values[i] instanceof String) {
                            types[i] = ItemCellType.CELLTYPE_TEXT_STRING;
                        } else {
                            types[i] = ItemCellType.CELLTYPE_TEXT_ID;
                        }
                        break;
                    default:
                        types[i] = ItemCellType.CELLTYPE_OBJECT;
                        break;
                }
            }
        }

        return types;
    }

    /**
     * Constructs an adapter to fill the CarList.
     * 
     * @param itemColumns
     *            this is the column definition of the item
     * 
     */
    public CustomListAdapter(final List<ListModelColumn> itemColumns) {
        mItemColumns = itemColumns;
        // The order of the types must match the column order, because CustomListItem stores its
        // values by the same index.
        if (itemColumns != null && itemColumns.size() > 0) {
            mTypes = new TargetType[itemColumns.size()];

            int i = 0;
            for (ListModelColumn item : itemColumns) {
                mTypes[i] = item.getTargetType();
                i++;
            }
        }
    }

    /**
     * Creates a new, empty instance of an item for use in the list.
     * 
     * @return a new instance of the list item.
     */
    public CustomListItem createItem() {

        // Items share this adapter's column list, so their value indices line up with mTypes.
        return new CustomListItem(mItemColumns);
    }

    /**
     * Creates a new array of empty instances of an item for use in the list.
     * 
     * @return a new instance array of the list item.
     * @param size
     *            the size of the array
     * @throws IllegalArgumentException
     *             if size < 1
     */
    public CustomListItem[] createItems(int size) throws IllegalArgumentException {
        // Zero and negative sizes are rejected, so a successful call always returns at least one
        // item.
        if (size < 1) {
            throw new IllegalArgumentException("size = " + size + ". Size should be > 0");
        }
        CustomListItem[] items = new CustomListItem[size];
        for (int i = 0; i < size; i++) {

            items[i] = new CustomListItem(mItemColumns);
        }
        return items;
    }

    @Override
    public Object[] itemToArray(int itemId) {
        // Returns the item's own value array. Unlike getItemCellTypes(int), there is no bounds
        // check on itemId here.
        return getItem(itemId).getValues();
    }
}
