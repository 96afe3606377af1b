package com.sysalio.connected.car.widget;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.internal.list.InternalBaseList;
import com.sysalio.connected.car.internal.list.widget.InternalDualLineIconTextItem;
import com.sysalio.connected.car.internal.list.widget.InternalSingleLineIconTextItem;
import com.sysalio.connected.car.internal.list.widget.InternalSingleLineTextItem;
import com.sysalio.connected.car.internal.list.widget.InternalTripleLineIconTextItem;
import com.sysalio.connected.car.internal.player.widget.InternalPlaylistItem;
import com.sysalio.connected.car.internal.popup.InternalPopupScreen;
import com.sysalio.connected.car.list.widget.BaseList;
import com.sysalio.connected.car.list.widget.DualLineIconTextItem;
import com.sysalio.connected.car.list.widget.SingleLineIconTextItem;
import com.sysalio.connected.car.list.widget.SingleLineTextItem;
import com.sysalio.connected.car.list.widget.TripleLineIconTextItem;
import com.sysalio.connected.car.player.widget.PlaylistItem;
import com.sysalio.connected.car.popup.PopupScreen;

import java.lang.reflect.Type;

/**
 * Responsible for creating and linking items into lists.
 *
 */
public class ItemCreator {
    /**
     * This method will create the wanted amount of items for you.
     *
     * {@link ItemCreator#createPlaylistItems(int)} if you want to create
     * {@link PlaylistItem}s.
     *
     * @param list The list this item will be linked to.
     * @param itemType The item type. {@link SingleLineTextItem} for example.
     * @param itemCount How many items you want to create.
     * @return The array of new items.
     */

    public static Item[] createItems(BaseList list, Type itemType, int itemCount) {
        // Types are compared by exact class, so subclasses and PlaylistItem do not match and fall
        // through to null.
        if (itemType.equals(SingleLineTextItem.class)) {
            // The list must be an InternalBaseList; any other BaseList implementation fails here
            // with a ClassCastException.
            return createSingleLineTextItems((InternalBaseList) list, itemCount);
        } else if (itemType.equals(SingleLineIconTextItem.class)) {
            return createSingleLineIconTextItems((InternalBaseList) list, itemCount);
        } else if (itemType.equals(DualLineIconTextItem.class)) {
            return createDualLineIconTextItems((InternalBaseList) list, itemCount);
        } else if (itemType.equals(TripleLineIconTextItem.class)) {
            return createTripleLineIconTextItems((InternalBaseList) list, itemCount);
        }
        // Unsupported item types return null rather than an empty array.
        return null;
    }

    /**
     * This method will create the wanted amount of items for you. Limitation is
     * that your screen has to be an internal screen, e.g.
     * {@link InternalPopupScreen}
     *
     * @param screen The list this item will be linked to.
     * @param itemType The item type. {@link SingleLineTextItem} for example.
     * @param itemCount How many items you want to create.
     * @return The array of new items.
     */

    public static Item[] createItems(Screen screen, Type itemType, int itemCount) {
        BaseList list = getListFromScreen(screen);
        // Screens without a list give null, so this overload returns null for them.
        if (list != null) {
            return createItems(list, itemType, itemCount);
        }
        return null;
    }

    private static DualLineIconTextItem[] createDualLineIconTextItems(InternalBaseList list,
            int itemCount) {
        DualLineIconTextItem[] items = new DualLineIconTextItem[itemCount];
        // Each item gets its array position as its index, 0 to itemCount - 1; a count of zero
        // gives an empty array and a negative count throws NegativeArraySizeException.
        for (int i = 0; i < itemCount; i++) {
            items[i] = new InternalDualLineIconTextItem(list, i);
        }
        return items;
    }

    /**
     * Creates a new list of playlist items.
     *
     * @param itemCount How many items you want to create.
     * @return The array of new playlist items.
     */
    public static PlaylistItem[] createPlaylistItems(int itemCount) {
        PlaylistItem[] items = new PlaylistItem[itemCount];
        // Playlist items are not linked to a list; they are indexed 0 to itemCount - 1 like the
        // list items.
        for (int i = 0; i < itemCount; i++) {
            items[i] = new InternalPlaylistItem(i);
        }
        return items;
    }

    private static SingleLineIconTextItem[] createSingleLineIconTextItems(InternalBaseList list,
            int itemCount) {
        SingleLineIconTextItem[] items = new SingleLineIconTextItem[itemCount];
        for (int i = 0; i < itemCount; i++) {
            items[i] = new InternalSingleLineIconTextItem(list, i);
        }
        return items;
    }

    private static SingleLineTextItem[] createSingleLineTextItems(InternalBaseList list,
            int itemCount) {
        SingleLineTextItem[] items = new SingleLineTextItem[itemCount];
        for (int i = 0; i < itemCount; i++) {
            items[i] = new InternalSingleLineTextItem(list, i);
        }
        return items;
    }

    private static TripleLineIconTextItem[] createTripleLineIconTextItems(InternalBaseList list,
            int itemCount) {
        TripleLineIconTextItem[] items = new TripleLineIconTextItem[itemCount];
        for (int i = 0; i < itemCount; i++) {
            items[i] = new InternalTripleLineIconTextItem(list, i);
        }
        return items;
    }

    /**
     * Returns the wanted list of a screen.
     * @param screen the screen
     * @return the action list of a popup screen.
     */
    private static BaseList getListFromScreen(Screen screen) {
        // A PopupScreen is cast to InternalPopupScreen, so only that implementation works; any
        // other screen yields null.
        if (screen instanceof PopupScreen) {
            return ((InternalPopupScreen) screen).getActionList();
        }
        return null;
    }
}
