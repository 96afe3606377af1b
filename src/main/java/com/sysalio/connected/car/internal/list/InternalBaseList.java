/*
 * Turns a list's items into a single setItems call on the core app's sender, or a single row into
 * an updateItem call. The class of each item decides which of the three line slots and the icon
 * get filled. The items keep their own text, so a change to an item reaches the core only when the
 * list sends again.
 */
package com.sysalio.connected.car.internal.list;

import com.sysalio.connected.car.internal.list.widget.InternalDualLineIconTextItem;
import com.sysalio.connected.car.internal.list.widget.InternalSingleLineIconTextItem;
import com.sysalio.connected.car.internal.list.widget.InternalSingleLineTextItem;
import com.sysalio.connected.car.internal.list.widget.InternalTripleLineIconTextItem;
import com.sysalio.connected.car.internal.widget.InternalWidget;
import com.sysalio.connected.car.list.widget.BaseList;
import com.sysalio.connected.car.widget.Item;

import java.io.ByteArrayOutputStream;

/**
 * A list of a car SDK app's screen: its rows go to the core app as line arrays and the rows'
 * icons one after the other with their sizes; a row is updated by its ident, the list's, "#" and
 * its position.
 */
public class InternalBaseList extends InternalWidget implements BaseList {

    /**
     * The array last passed to setItems, kept as given rather than copied; null until the first
     * call.
     */
    private Item[] mItems;

    public InternalBaseList(String ident) {
        super(ident);
    }

    public Item[] getItems() {
        return mItems;
    }

    @Override
    public void setItems(Item[] items) {
        // Each array below has one slot per row, so index i in every one of them describes
        // items[i]. items must not be null, and an empty array sends empty arrays.
        mItems = items;
        String[] lines = new String[items.length];
        String[] lines2 = new String[items.length];
        String[] lines3 = new String[items.length];
        int[] iconSizes = new int[items.length];
        ByteArrayOutputStream icons = new ByteArrayOutputStream();
        for (int i = 0; i < items.length; i++) {
            lines[i] = line(items[i], 1);
            lines2[i] = line(items[i], 2);
            lines3[i] = line(items[i], 3);
            // Icons are written back to back with no separator, and iconSizes lets the core cut
            // them apart. Rows with icons of 3 bytes, none and 5 bytes give sizes [3, 0, 5] and 8
            // icon bytes, with the third icon starting at offset 3.
            byte[] icon = icon(items[i]);
            iconSizes[i] = icon != null ? icon.length : 0;
            if (icon != null) {
                icons.write(icon, 0, icon.length);
            }
        }
        getSender().setItems(mIdent, lines, lines2, lines3, iconSizes, icons.toByteArray());
    }

    /**
     * Builds the same ident that the list's row widgets take, so position 2 of list "s:1" goes out
     * as "s:1#2". The icon travels whole, with no size array.
     */
    public void updateItem(int position, Item item) {
        getSender().updateItem(mIdent + "#" + position, line(item, 1), line(item, 2), line(item, 3), icon(item));
    }

    private static String line(Item item, int number) {
        if (number == 1 && item instanceof InternalSingleLineTextItem) {
            return ((InternalSingleLineTextItem) item).getLine();
        } else if (number == 2 && item instanceof InternalDualLineIconTextItem) {
            return ((InternalDualLineIconTextItem) item).getLine2();
        } else if (number == 3 && item instanceof InternalTripleLineIconTextItem) {
            return ((InternalTripleLineIconTextItem) item).getLine3();
        }
        return null;
    }

    private static byte[] icon(Item item) {
        return item instanceof InternalSingleLineIconTextItem ? ((InternalSingleLineIconTextItem) item).getIcon() : null;
    }
}
