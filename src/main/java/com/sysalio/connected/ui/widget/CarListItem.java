package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.util.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Instance of this class represents one item in the car list. Item has an id (to identify an item
 * after reordering) and as list of car list cells (horizontal part of the listbox).
 */
public class CarListItem implements Collection<CarListItemCell> {
    /** The unique identifier of the item */
    private final int mId;

    /** The items in the list */
    private final List<CarListItemCell> mCells;

    /**
     * Creates a new CarListItem and gives this CarListItem a identifier.
     *
     * @param id
     *            The identifier for this item. The id has to be unique for a list of items.
     */
    public CarListItem(int id) {
        mId = id;
        mCells = new ArrayList<CarListItemCell>();
    }

    /**
     * Creates a new CarListItem.
     */
    public CarListItem() {
        // Every item created this way has id 0, so ids are unique only when the caller supplies
        // them.
        this(0);
    }

    /**
     * Creates a new CarListItem and adds an ArrayList of car list cells.
     *
     * @param id
     *            The id of the {@link CarListItem}
     * @param cells
     *            A list with {@link CarListItemCell} which should belong to the {@link CarListItem}
     */
    public CarListItem(int id, List<CarListItemCell> cells) {
        this(id);
        // The references are copied into this item's own list, so later changes to cells do not
        // affect it, though the cell objects are shared. A null list throws NullPointerException.
        for (CarListItemCell cell : cells) {
            mCells.add(cell);
        }
    }

    /**
     * Copies a CarListItem Object.
     *
     * @param carListItem
     *            The {@link CarListItem} which should be copied
     */
    public CarListItem(CarListItem carListItem) {
        mId = carListItem.getId();
        mCells = new ArrayList<CarListItemCell>();

        // This is a shallow copy: the new item has its own cell list but holds the same cell
        // objects.
        for (CarListItemCell cell : carListItem.mCells) {
            add(cell);
        }
    }

    /**
     * Implementation of the collection Interface. Adds the cell to this item and always returns
     * <code>false</code>.
     *
     * @param object
     *            the cell to be added
     */
    @Override
    public boolean add(CarListItemCell object) {
        mCells.add(object);
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends CarListItemCell> collection) {
        mCells.addAll(collection);
        // Returns false even when cells were added.
        return false;
    }

    /**
     * Adds an existing {@link CarListItemCell} object to existing CarListItem.
     *
     * @param cell
     *            the cell to be added
     */
    public void addCell(CarListItemCell cell) {
        add(cell);
    }

    @Override
    public void clear() {
        mCells.clear();
    }

    @Override
    public boolean contains(Object object) {
        return mCells.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mCells.containsAll(collection);
    }

    public int getId() {
        return mId;
    }

    @Override
    public boolean isEmpty() {
        return mCells.isEmpty();
    }

    @Override
    public Iterator<CarListItemCell> iterator() {
        return mCells.iterator();
    }

    @Override
    public boolean remove(Object object) {
        return mCells.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return mCells.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return mCells.retainAll(collection);
    }

    @Override
    public int size() {
        return mCells.size();
    }

    public String toDebugString() {
        String additionalInfo = " " + getClass().getSimpleName();
        additionalInfo += " id = " + getId() + "\n";
        for (CarListItemCell cell : mCells) {
            additionalInfo += cell.toString();
        }
        return additionalInfo;
    }

    @Override
    public Object[] toArray() {
        return mCells.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return mCells.toArray(array);
    }

    /**
     * Updates an {@link CarListItemCell}.
     *
     * @param index
     *            Index of the {@link CarListItemCell} in the {@link CarListItem} object.
     * @param cell
     *            The {@link CarListItemCell} to replace the existing cell in the
     *            {@link CarListItem}.
     * @throws IndexOutOfBoundsException
     *             if the index is out of range (index < 0 || index >= size())
     */
    public void updateCell(int index, CarListItemCell cell) throws IndexOutOfBoundsException {
        // The null check runs first, so a null cell throws NullPointerException even when the
        // index is also out of range.
        Preconditions.checkNotNull(cell);
        Preconditions.checkElementIndex(index, size());

        // Removing and then inserting at the same index keeps the order and size, so the cell is
        // replaced in place.
        mCells.remove(index);
        mCells.add(index, cell);
    }
}
