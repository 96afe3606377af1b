package com.sysalio.connected.core.car.hmi.model;

import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.ui.widget.CarListAdapter;

/**
 * A list adapter with one checked item (none: -1), shown with a checkmark.
 */
public abstract class CheckableCarListAdapter<T> extends CarListAdapter<T> {

    private int mCheckedItemIndex = -1;

    public int getCheckedItemIndex() {
        return mCheckedItemIndex;
    }

    /** Checks the item, unchecking the one checked before. */
    public void checkItem(int index) {
        Preconditions.checkElementIndex(index, size());
        mCheckedItemIndex = index;
        notifyItemsChanged();
    }

    /** Takes the checkmark off the item, if it is the checked one. */
    public void uncheckItem(int index) {
        if (mCheckedItemIndex == index) {
            mCheckedItemIndex = -1;
            notifyItemsChanged();
        }
    }
}
