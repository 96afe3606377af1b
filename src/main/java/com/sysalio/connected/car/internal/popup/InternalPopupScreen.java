/*
 * Builds a popup from two child lists whose idents derive from the screen's own ident: a header
 * list holding one dual-line item, and an actions list whose items the caller supplies. The header
 * is filled by changing a single reused item and writing it back as item 0, and the header list is
 * hidden when no header content is given. Clicks are resolved by parsing the last clicked ident
 * and indexing into the actions list's current items.
 */
package com.sysalio.connected.car.internal.popup;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.ScreenListener;
import com.sysalio.connected.car.internal.InternalScreen;
import com.sysalio.connected.car.internal.list.InternalBaseList;
import com.sysalio.connected.car.internal.util.IdentHelper;
import com.sysalio.connected.car.list.widget.DualLineIconTextItem;
import com.sysalio.connected.car.popup.PopupScreen;
import com.sysalio.connected.car.widget.Clickable;
import com.sysalio.connected.car.widget.Item;
import com.sysalio.connected.car.widget.ItemCreator;

/**
 * Representation of a popup screen.
 */
public class InternalPopupScreen extends InternalScreen implements PopupScreen {

    private final InternalBaseList mHeaderList;
    private final InternalBaseList mActionsList;
    private final DualLineIconTextItem mHeaderListItem;

    /**
     * Constructor.
     * 
     * @param screen
     *            the screen to which this popup belongs
     * @param listener
     *            the listener for events on this screen
     */
    public InternalPopupScreen(final Screen screen, final ScreenListener listener) {
        super(screen, listener);
        // Suffixes 0 and 1 keep the two lists' idents distinct, e.g. a screen ident "p" yields
        // "p:0" for the header and "p:1" for the actions.
        mHeaderList = new InternalBaseList(String.format("%s:%d", mIdent, 0));
        mActionsList = new InternalBaseList(String.format("%s:%d", mIdent, 1));
        // Created once here and reused by every setHeader call; createItems is asked for one item,
        // so index 0 is the only element.
        mHeaderListItem = ((DualLineIconTextItem[]) ItemCreator.createItems(mHeaderList,
                DualLineIconTextItem.class, 1))[0];
    }

    public InternalBaseList getActionList() {
        return mActionsList;
    }

    @Override
    public Clickable getLastClicked() {
        sLogger.d("getLastClicked(s=%s, mLastClickableIdent=%s)", this, mLastClickableIdent);
        int[] lIdent = IdentHelper.parseIdent(mLastClickableIdent);
        Clickable lastClickedItem = null;
        // index 1 of the parsed ident holds the list item position
        if (lIdent[1] != -1) {
            Item[] items = mActionsList.getItems();
            // A position past the end of the items, or a null item array, yields null instead of
            // an exception.
            if (items != null && lIdent[1] < items.length) {
                lastClickedItem = (Clickable) items[lIdent[1]];
            }
        }
        return lastClickedItem;
    }

    @Override
    public void setActionList(final Item[] items) {
        mActionsList.setItems(items);
    }

    @Override
    public void setHeader(final String part1, final String part2, final byte[] icon) {
        updateHeaderList(icon, part1, part2);
    }

    private boolean updateHeaderList(final byte[] icon, final String part1, final String part2) {

        boolean result = false;
        // The header is hidden only when all three parts are null; any single non-null part, such
        // as an icon alone, shows it with the other fields set to null.
        if ((icon == null) && (part1 == null) && (part2 == null)) {
            mHeaderList.setVisible(false);
        } else {
            mHeaderListItem.setIcon(icon);
            mHeaderListItem.setLine(part1);
            mHeaderListItem.setLine2(part2);
            // Writes the reused item back into slot 0 of the header list after its fields have
            // been changed.
            mHeaderList.updateItem(0, mHeaderListItem);
            mHeaderList.setVisible(true);
            result = true;
        }
        return result;
    }

}
