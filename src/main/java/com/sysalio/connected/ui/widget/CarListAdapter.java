package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows of a CarList. Only updateItem notifies the list; after any other edit, call
 * notifyItemsChanged explicitly.
 */
public abstract class CarListAdapter<T> {

    private CarList mParentList;

    /** The items in the adapter */
    private final List<T> mItems;

    /**
     * Creates a new empty adapter.
     */
    public CarListAdapter() {
        mItems = new ArrayList<T>();
    }

    /**
     * Creates a new adapter filled with the given list of items.
     *
     * @param list
     *            The initial list of items that the adapter contains.
     */
    public CarListAdapter(List<T> list) {
        // The given list is used directly, not copied. Later changes the caller makes to it show
        // up in the adapter, and in the car after notification.
        mItems = list;
    }

    /**
     * Add an item (Object of class T) to the current list.
     *
     * @param item
     *            The object from class T to be added
     *
     * @throws NullPointerException
     *             in case of null data param.
     */
    public final void addItem(T item) throws NullPointerException {
        Preconditions.checkNotNull(item);

        mItems.add(item);
    }

    /**
     * Adds all objects from a list to the current list.
     *
     * @param items
     *            The items to be added.
     *
     * @throws NullPointerException
     *             in case of null data param.
     */
    public final void addItems(List<? extends T> items) throws NullPointerException {
        Preconditions.checkNotNull(items);
        mItems.addAll(items);
    }

    /**
     * Clears all data of the adapter.
     */
    public final void clear() {
        if (size() > 0) {
            mItems.clear();
        }
    }

    /**
     * Returns the number of columns in this adapter.
     *
     * @return the number of columns.
     */
    public int getColumnCount() {
        // The column count follows the cell types; three types give three columns.
        return getItemCellTypes().length;
    }

    /**
     * Returns the internal {@link List} of all items.
     *
     * @return the list.
     */
    public final List<T> getAll() {
        // Returns the live internal list. Edits made through it skip the null and index checks and
        // notify nothing.
        return mItems;
    }

    /**
     * Returns the element of the adapter at a specified position.
     *
     * @param index
     *            the position of the element to be returned.
     * @return the element at the specified position.
     * @throws IndexOutOfBoundsException
     *             if index < 0 || index >= size()
     */
    public final T getItem(int index) throws IndexOutOfBoundsException {
        Preconditions.checkElementIndex(index, size());

        return mItems.get(index);
    }

    /**
     * Returns an array containing all of the elements of a row in this list.
     *
     * @param position
     *            the given position
     * @return an object array containing all the elements of the given position
     */
    public abstract Object[] itemToArray(int position);

    /**
     * Returns the {@link CarListItemCell.ItemCellType}s for each column of an item.
     *
     * @return An array with the {@link CarListItemCell.ItemCellType} for each column.
     */
    public abstract CarListItemCell.ItemCellType[] getItemCellTypes();

    /**
     * <p>
     * Inserts the specified element at the specified position in the adapter. Shifts the element
     * currently at that position (if any) and any subsequent elements to the right (adds one to
     * their indices).
     * </p>
     * <p>
     * Note that you need to call {@link #notifyItemsChanged()} in order to update the list in the
     * car.
     * </p>
     *
     * @param index
     *            index at which the specified element is to be inserted
     * @param item
     *            element to be inserted
     * @throws NullPointerException
     *             if the specified element is null
     * @throws IndexOutOfBoundsException
     *             if the index is out of range (index < 0 || index > size())
     */
    public final void insertItem(int index, T item) throws IndexOutOfBoundsException,
    NullPointerException, IllegalStateException {
        // An index equal to size() is allowed and appends the item at the end.
        Preconditions.checkPositionIndex(index, size());
        Preconditions.checkNotNull(item);

        mItems.add(index, item);
    }

    /**
     * <p>
     * Inserts all of the elements in the specified collection of items into the adapter at the
     * specified position. Shifts the element currently at that position (if any) and any subsequent
     * elements to the right (increases their indices). If the adapter is empty the elements are
     * added as defined in the collection.
     * </p>
     * <p>
     * Note that you need to call {@link #notifyItemsChanged()} in order to update the list in the
     * car.
     * </p>
     *
     * @param index
     *            index at which to insert the first element from the specified collection
     * @param items
     *            elements to be inserted into this list
     * @throws NullPointerException
     *             if the specified collection is null
     * @throws IndexOutOfBoundsException
     *             if the index is out of range (index < 0 || index > size())
     */
    public final void insertItems(int index, List<T> items) throws IndexOutOfBoundsException,
    NullPointerException, IllegalStateException {
        Preconditions.checkPositionIndex(index, size());

        Preconditions.checkNotNull(items);

        // The elements of items are not checked for null, unlike addItem and insertItem.
        mItems.addAll(index, items);
    }

    /**
     * Returns true if this list contains no elements.
     *
     * @return true if this list contains no elements
     */
    public final boolean isEmpty() {
        return mItems.isEmpty();
    }

    /**
     * Triggers an update for all list items.
     */
    public final void notifyItemsChanged() {
        if (mParentList != null) {
            // Does nothing until a CarList has taken this adapter through setAdapter.
            mParentList.notifyItemsChanged();
        }
    }

    /**
     * <p>
     * Removes the element at the specified position in this adapter.
     * </p>
     * <p>
     * Note that you need to call {@link #notifyItemsChanged()} in order to update the list in the
     * car.
     * </p>
     *
     * @param index
     *            the index of the element to be removed
     * @throws IllegalStateException
     *             if the internal list is empty
     * @throws IndexOutOfBoundsException
     *             if the index is out of range (index < 0 || index >= size() )
     */
    public final void removeItem(int index) throws IllegalStateException, IndexOutOfBoundsException {
        // This check comes first, so an empty adapter reports IllegalStateException rather than
        // IndexOutOfBoundsException.
        Preconditions.checkState(size() > 0, "List is empty");
        Preconditions.checkElementIndex(index, size());

        mItems.remove(index);
    }

    /**
     * Sets the given {@link CarList}. This method is supposed to be called by the {@link CarList}
     * itself.
     *
     * @param list
     *            the associated {@link CarList}
     */
    public final void setCarList(CarList list) {
        mParentList = list;
    }

    /**
     * Returns the number of items in this adapter.
     *
     * @return the number of items.
     */
    public final int size() {
        return mItems.size();
    }

    /**
     * Updates data of this adapter at the specified position.
     *
     * @param index
     *            the position of the element to be updated
     * @param data
     *            the object class T to replace the existing data of the adapter
     * @throws IllegalStateException
     *             if the internal list is empty
     * @throws IndexOutOfBoundsException
     *             if the index is out of range (index < 0 || index >= size())
     */
    public final void updateItem(int index, T data) throws IllegalStateException,
    IndexOutOfBoundsException {
        Preconditions.checkState(size() > 0, "List is empty");
        Preconditions.checkElementIndex(index, size());

        // data is not checked for null, unlike addItem and insertItem.
        mItems.set(index, data);
        if (mParentList != null) {
            // Only this one row is sent. The list skips it while a full reload is pending.
            mParentList.notifyItemsChanged(index);
        }
    }
}
