package com.sysalio.connected.core.car.hmi.util;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.car.internal.util.IdentHelper;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.car.hmi.model.CheckableCarListAdapter;
import com.sysalio.connected.core.car.hmi.model.IconTextItem;
import com.sysalio.connected.core.car.hmi.model.IconTextItemAdapter;
import com.sysalio.connected.core.car.hmi.model.PlaylistItem;
import com.sysalio.connected.core.car.hmi.model.PlaylistItemAdapter;
import com.sysalio.connected.core.car.hmi.model.TextItemAdapter;
import com.sysalio.connected.core.car.remoting.CoreManager;
import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarWidget;
import com.sysalio.connected.ui.widget.adapter.TextCarListAdapter;
import com.sysalio.connected.ui.widget.id5.CarPlaylist;

import org.apache.etch.util.TimeoutException;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Updates CarLists, CarPlaylists and CheckableCarLists.
 *
 */
public class CarListUpdater extends CarWidgetUpdater {

    private final static Logger sLogger = Logger.getLogger("connected.car.core");

    /**
     * Column widths for lists with and without a left icon. The middle width is 0 without icons
     * and 100 with icons, and "*" takes the remaining width.
     */
    private final static String LIST_COLUMN_SIZES_NO_ICON = "57,0,*";

    private final static String LIST_COLUMN_SIZES_WITH_ICON = "57,100,*";

    private final static String LIST_COLUMN_SIZES_POPUP_NO_ICON = "*";
    
    /**
     * Longest time in milliseconds that syncWithCarThread blocks waiting for the car thread. 5000
     * means 5 seconds.
     */
    private final static long MAX_WAITING_TIME = 5000;

    /**
     * Create a CarListUpdater with the given CoreManager.
     *
     * @param coreManager
     *            The CoreManager.
     */
    public CarListUpdater(CoreManager coreManager) {
        super(coreManager);
    }

    /**
     * Create the adapter for the CarWidget.
     *
     * @param ident
     *            The the identifier for the CarWidget.
     *
     * @return The created adapter.
     */
    private CarListAdapter<?> createAdapter(String ident) {
        CarListAdapter<?> adapter;
        
        // This uses the same "D$" and "POP" markers as resizeListColumns. Marked lists hold plain
        // strings, and all other lists get a TextItemAdapter bound to the car version.
        if (ident.indexOf("D$") >= 0 || ident.indexOf("POP") >= 0) {
            adapter = new TextCarListAdapter();
        } else {
            adapter = new TextItemAdapter(mCoreManager.getVersionId());
        }

        return adapter;
    }

    /**
     * Merge up to three Strings into a single String with newline character.
     *
     * @param line1
     *            The first line.
     * @param line2
     *            The second (optional) line.
     * @param line3
     *            The third (optional) line.
     * @return The multiline text.
     */
    private String createMultilineText(String line1, String line2, String line3) {
        // line3 is used only when line2 is also present. For example, ("A", "B", null) gives
        // "A\nB" and ("A", null, "C") gives "A". A null line1 with no line2 gives "".
        String text = line1;

        if (line2 != null && line3 != null) {
            text = String.format("%s\n%s\n%s", line1, line2, line3);
        } else if (line2 != null) {
            text = String.format("%s\n%s", line1, line2);
        } else if (text == null) {
            text = "";
        }

        return text;
    }

    /**
     * Link the CarList with the given identifier to the CoreCarList.
     *
     * @param ident
     *            The identifier of the CarList.
     * @return The CarList with the given identifier
     */
    private CarList identifyList(String ident, int[] index) {
        CarList list = null;
        // index is an optional out parameter. When it is given, index[0] receives the item index
        // parsed from ident. Only the widget part of ident is used for the lookup.
        if (index != null) {
            index[0] = IdentHelper.extractItemIndex(ident);
        }
        String identifier = IdentHelper.extractWidgetIdent(ident);
        list = (CarList) mCoreManager.getObject(identifier);
        return list;
    }

    /**
     * index[0] is a read cursor into the concatenated icon bytes and moves only when an icon is
     * copied. A missing size entry, a size of 0 or less, or a size running past the end yields
     * null and leaves the cursor unchanged. For example, sizes {3, 0, 2} give icon 0 from bytes 0
     * to 2 (cursor 3), null for icon 1, and icon 2 from bytes 3 to 4 (cursor 5).
     */
    private byte[] extractIcon(int[] iconSizes, byte[] icons, int[] index, int icon) {
            byte[] iconData = null;
        // The bound is written as size <= length - cursor so that cursor + size cannot overflow
        // int.
        if (icons != null && iconSizes != null && (icon < iconSizes.length) && (iconSizes[icon] > 0)
                && (iconSizes[icon] <= icons.length - index[0])) {
            iconData = new byte[iconSizes[icon]];
            System.arraycopy(icons, index[0], iconData, 0, iconSizes[icon]);
            index[0] += iconSizes[icon];
        }
        
        return iconData;
    }

    /**
     * Notify listeners about the updated widget
     *
     * @param widget
     *            The updated widget.
     */
    private void notifyListeners(CarWidget widget) {
        // Listeners are keyed by widget id, and widgets with none registered are skipped. The
        // second argument is always null here.
        if (mListeners.containsKey(widget.getId())) {
            for (OnCarWidgetUpdatedListener listener : mListeners.get(widget.getId())) {
                listener.onCarWidgetUpdated(widget, null);
            }
        }
    }

    /**
     * Resize the columns to the withs required for lists with/without icons on the left side.
     *
     * @param ident
     *            The CarList identifier.
     * @param iconSizes
     *            The optional array of icon sizes.
     * @param list
     *            The CarList.
     */
    private void resizeListColumns(String ident, int[] iconSizes, CarList list) {
        
        // Popup lists are set to full width only when they have no icons. With icons their widths
        // stay unchanged. "D$" lists are never resized.
        if (ident.indexOf("POP") >= 0) {
            // Popup list -> always occupy the whole space!
            if (iconSizes == null) {
                list.setColumnWidth(LIST_COLUMN_SIZES_POPUP_NO_ICON);
            }
        } else if (ident.indexOf("D$") < 0) {
            if (iconSizes == null) {
                list.setColumnWidth(LIST_COLUMN_SIZES_NO_ICON);
            } else {
                list.setColumnWidth(LIST_COLUMN_SIZES_WITH_ICON);
            }
        }            	
    }

    /**
     * (Re-) Initialize the IconTextItem list.
     *
     * @param ident
     *            The CarList identifier.
     * @param upperTexts
     *            The first lines of text.
     * @param middleTexts
     *            The second (optional) lines of text.
     * @param lowerTexts
     *            The third (optional) lines of text.
     * @param iconSizes
     *            The optional array of icon sizes.
     * @param icons
     *            The optional icons (the individual icons are stored ONE AFTER
     *            THE OTHER, so for n items there will normally be n elements in
     *            iconSize!).
     */
    private void setIconTextItemList(String ident, String[] upperTexts, String[] middleTexts,
            String[] lowerTexts, int[] iconSizes, byte[] icons) {

        // Create the CarListAdapter.
        final CarList list = identifyList(ident, null);
        sLogger.d("setIconTextItemList() actualIdent=%s -> %s", ident, list);
        if (list == null) {
            return;
        }
        final IconTextItemAdapter adapter = new IconTextItemAdapter(mCoreManager.getVersionId());
        // upperTexts decides the item count and must not be null. Shorter middle or lower arrays
        // give null lines for the remaining items.
        sLogger.d("setIconTextItemList items.length=%d", upperTexts.length);

        // Add all items to the adapter.
        int index = 0;
        for (int i = 0; i < upperTexts.length; i++) {
            String middleText = middleTexts != null && i < middleTexts.length ? middleTexts[i] : null;
            String lowerText = lowerTexts != null && i < lowerTexts.length ? lowerTexts[i] : null;
            String entry = createMultilineText(upperTexts[i], middleText, lowerText);
            sLogger.d("setIconTextItemList() add(%s, %s)", entry,
                    icons != null && icons.length > i ? icons[i] : "null");

            byte[] iconData = null;
            // This applies the same cursor rule as extractIcon, except that a size of 0 is
            // accepted and yields an empty array rather than null.
            if (iconSizes != null && icons != null && i < iconSizes.length && iconSizes[i] >= 0
                    && iconSizes[i] <= icons.length - index) {
                iconData = new byte[iconSizes[i]];
                System.arraycopy(icons, index, iconData, 0, iconSizes[i]);
                index += iconSizes[i];
            }

            adapter.addItem(new IconTextItem(entry, iconData));
        }

        sLogger.d("setIconTextItemList() added items");

        // Store the adapter in the CarList.
        final AtomicBoolean settingAdapterLock = new AtomicBoolean(false);
        // The adapter is set and the columns resized on the car thread. The caller then blocks
        // until notifyAll or MAX_WAITING_TIME, so that later steps such as the visibility check in
        // setItems see the new adapter.
        mCoreManager.getApplication().runOnCarThread(new Runnable() {
            @Override
            public void run() {
                sLogger.d("setIconTextItemList() setAdapter()");
                resizeListColumns(ident, iconSizes, list);
                list.setAdapter(adapter);
                sLogger.d("setIconTextItemList() setAdapter finished");

                synchronized (settingAdapterLock) {
                    settingAdapterLock.set(true);
                    settingAdapterLock.notifyAll();
                }
            }
        });
        
        syncWithCarThread(settingAdapterLock);

        // Listeners run only after the adapter has been set or the wait has timed out.
        notifyListeners(list);
    }

    /**
     * (Re-) Initialize the single line no icons list.
     *
     * @param ident
     *            The CarList identifier.
     * @param items
     *            The list items.
     */
    private void setSingleLineNoIconsList(String ident, String[] items) {

        // Create a new CarListAdapter.
        final CarList list = identifyList(ident, null);
        sLogger.d("setSingleLineNoIconsList() actualIdent=%s -> %s", ident, list);
        if (list == null) {
            return;
        }

        // situation when last item removed and the item views has to be cleared
        if (items.length == 0 && list.getAdapter() != null) {
            list.getAdapter().clear();
            list.getAdapter().notifyItemsChanged();
            sLogger.d("List adapter cleared.");

        // normal creating of items in the list
        } else {
            final CarListAdapter<?> adapter = createAdapter(ident);

            // Add all items to the adapter.
            for (int i = 0; i < items.length; i++) {
                // Both adapters from createAdapter hold String items, so the unchecked cast holds
                // for every identifier.
                sLogger.d("setSingleLineNoIconsList() add(%s)", items[i]);
                ((CarListAdapter<String>) adapter).addItem(items[i]);
            }

            sLogger.d("setSingleLineNoIconsList() added items");

            // Store the adapter in the CarList.
            final AtomicBoolean settingAdapterLock = new AtomicBoolean(false);
            mCoreManager.getApplication().runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    sLogger.d("setSingleLineNoIconsList() setAdapter()");
                    resizeListColumns(ident, null, list);
                    list.setAdapter(adapter);
                    sLogger.d("setSingleLineNoIconsList() setAdapter finished");

                    synchronized (settingAdapterLock) {
                        settingAdapterLock.set(true);
                        settingAdapterLock.notifyAll();
                    }
                }
            });

            syncWithCarThread(settingAdapterLock);

            notifyListeners(list);
        }
    }

    /**
     * Blocks for at most MAX_WAITING_TIME until the car thread runnable sets the lock and calls
     * notifyAll on it; a lock already set returns at once. An interrupt ends the wait early. Its
     * stack trace is printed and the method returns normally.
     */
    private void syncWithCarThread(AtomicBoolean settingAdapterLock) {
        synchronized (settingAdapterLock) {
            try {
                long start = System.currentTimeMillis();
                sLogger.d("settingAdapterLock = %s" + " wait(%d)", settingAdapterLock, MAX_WAITING_TIME);                
                if (!settingAdapterLock.get()) {
                    settingAdapterLock.wait(MAX_WAITING_TIME);
                }
                sLogger.d("settingAdapterLock.waked up after %d ms", System.currentTimeMillis() - start);                
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        sLogger.d("sync finished");        
    }

    /**
     * Update the item with the given upper/middle/lower texts and optional icon
     * in the CarList with the given identifier.
     *
     * @param ident
     *            The CarList identifier.
     * @param upperText
     *            The first lines of text.
     * @param middleText
     *            The second (optional) lines of text.
     * @param lowerText
     *            The third (optional) lines of text.
     * @param icon
     *            The optional icon (or null if no icon should be displayed).
     */
    private void updateIconTextItemList(String ident, final String upperText, final String middleText,
            final String lowerText, final byte[] icon) {

        // Identify the CarList + item index.
        final int[] itemIndex = new int[] {
                -1
        };
        // ident carries both the list identifier and the item index. The index stays -1 until
        // identifyList fills it.
        CarList list = identifyList(ident, itemIndex);
        if (list == null) {
            return;
        }
        sLogger.d("updateIconTextItemList() ident=%s -> %s", ident, list);
        final CarListAdapter adapter = list.getAdapter();

        // With no adapter yet, the whole list is built from this one item, so the parsed index is
        // ignored and the item becomes item 0. icon is not null here, because updateItem sends
        // only non-null icons to this method.
        if (adapter == null) {
            // The adapter is not set yet...
            setIconTextItemList(ident, new String[] {
                    upperText
            }, new String[] {
                    middleText
            }, new String[] {
                    lowerText
            }, new int[] {
                    icon.length
            }, icon);

        } else {
            
            // The update runs asynchronously and is not waited for, so listeners may be notified
            // before the item has changed.
            mCoreManager.getApplication().runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter instanceof IconTextItemAdapter) {
                        String entry = createMultilineText(upperText, middleText, lowerText);
                        IconTextItem item = new IconTextItem(entry, icon);
                        // Indices outside the adapter are ignored without logging. Failures inside
                        // updateItem are only logged.
                        if (itemIndex[0] >= 0 && itemIndex[0] < adapter.size()) {
                            try {
                                ((IconTextItemAdapter) adapter).updateItem(itemIndex[0], item);
                            } catch (IllegalStateException | IndexOutOfBoundsException ex) {
                                sLogger.w("updatePlaylistItem(%s) call failed", ident);
                            }                           
                        }
                    } else {
                        sLogger.w("Unexpected CarListAdapter type: %s", adapter.getClass()
                                .getName());
                    }
                }
            });

            notifyListeners(list);
        }
    }

    /**
     * Add an item to a TextCarListAdapter.
     *
     * @param ident
     *            The CarWidget identifier.
     * @param text
     *            The text of the item that should be added.
     */
    private void updateSingleLineNoIconItem(String ident, final String text) {

        // Identify the CarList + item index.
        final int[] itemIndex = new int[] {
                -1
        };
        CarList list = identifyList(ident, itemIndex);
        if (list == null) {
            return;
        }
        sLogger.d("updateSingleLineNoIconItem() ident=%s -> %s", ident, list);
        final CarListAdapter adapter = list.getAdapter();

        // With no adapter yet, a new list is built containing only this text, and the parsed index
        // is ignored.
        if (adapter == null) {
            // The adapter is not set yet...
            setSingleLineNoIconsList(ident, new String[] {
                    text
            });

        } else {

            mCoreManager.getApplication().runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The index is not range-checked here. Out-of-range indices end in the
                        // caught IndexOutOfBoundsException.
                        if (adapter instanceof TextCarListAdapter) {
                            ((TextCarListAdapter) adapter).updateItem(itemIndex[0], text);
                        } else if (adapter instanceof TextItemAdapter) {
                            ((TextItemAdapter) adapter).updateItem(itemIndex[0], text);
                        } else {
                            sLogger.w("Unknown CarListAdapter type: %s", adapter.getClass()
                                    .getName());
                        }
                    } catch (IllegalStateException | IndexOutOfBoundsException ex) {
                        sLogger.w("updatePlaylistItem(%s) call failed", ident);
                    }                    
                }
            });

            notifyListeners(list);
        }
    }

    /**
     * Select the item in the given CarList.
     *
     * @param ident
     *            The CarList identifier.
     */
    public void selectListItem(String ident) {
        // ident has the form "<list>:<index>", and the index is taken after the last colon. A
        // non-numeric suffix throws NumberFormatException on the calling thread.
        final int index;

        // Extract the item index.
        final int i = ident.lastIndexOf(':');
        if (i != -1) {
            index = Integer.parseInt(ident.substring(i + 1));
        } else {
            index = -1;
        }
        final String listIdent = ident.substring(0, i);

        mCoreManager.getApplication().runOnCarThread(new Runnable() {
            @Override
            public void run() {
                CarList list = (CarList) mCoreManager.getObject(listIdent);
                sLogger.d("setFocus(%s, %d)", list, index);
                if (list != null) {
                    // WARNING: Not setSelection(), but selectItem()!
                    if (list instanceof CarPlaylist) {
                        ((CarPlaylist) list).selectItem(index);
                    } else {
                        list.setSelection(index);
                    }
                }
            }
        });
    }

    /**
     * Set the checkmark.
     *
     * @param ident
     *            the CarWidget to update
     * @param check
     *            true if the checkmark should be displayed
     */
    public void setCheckmark(String ident, final boolean check) {
        final int index;

        // Extract the item index.
        final int i = ident.lastIndexOf(':');
        if (i != -1) {
            index = Integer.parseInt(ident.substring(i + 1));
        } else {
            index = -1;
        }
        final String listIdent = ident.substring(0, i);

        mCoreManager.getApplication().runOnCarThread(new Runnable() {
            @Override
            public void run() {
                CarList list = (CarList) mCoreManager.getObject(listIdent);
                sLogger.d("setCheckmark(%s, %d, %s)", list, index, check);
                if (list != null) {
                    // The list's adapter must be a CheckableCarListAdapter, or this cast throws on
                    // the car thread.
                    CheckableCarListAdapter adapter = (CheckableCarListAdapter) list.getAdapter();
                    if (adapter != null) {                    
                        try {
                            if (check) {
                                adapter.checkItem(index);
                            } else {
                                adapter.uncheckItem(index);
                            }
                        } catch (IllegalStateException | IndexOutOfBoundsException ex) {
                            sLogger.w("setCheckmark(%s) call failed", ident);
                        }                    
                    }
                }
            }
        });
    }

    /**
     * (Re-) Initialize the list with upper, middle and lower lines.
     * <p>
     * Up to five different types of lists are possible depending on which parameters are null (the
     * size of all arrays must be the same, though).</br>
     * Further note, that the item title arrays (<code>upperLines</code>,
     * <code>middleLines</code> and <code>lowerLines</code>) are different from the others: they are
     * indexed by item/icon, e.g. for n list entries with 3 lines of text, <code>upperLines</code>
     * will have a length of n, with <code>middleLines</code> also having a length of n and
     * <code>lowerLines</code> too.</br>
     * However for the icon sizes, there are one or zero values per item: For n items,
     * <code>iconSizes</code> can either be null or have a length of n (and <em>all</em> items must
     * then appear in the icons array one after the other, starting at the 0th position as expected
     * by the car gateway application).
     * <ol>
     * <li>single line, no icons: <i>upperLines</i> contains the items to be displayed. <i>middle</i>
     * and <i>lower</i> are null.</li>
     * <li>n lines, no icons: <i>upperLines</i>, <i>middleLines</i> and <i>lowerLines</i> are
     * contain the text to be displayed in the different lines. <i>iconSizes</i> is null.</li>
     * <li>single line with icons: <i>upperLines</i> contains the items. <i>middle</i> and
     * <i>lower</i> are null. <i>iconSizes</i> is of the same length as <i>upperLines</i> and
     * contains the size of the icon corresponding to the item (or zero if no icon is available -
     * then no byte data are present in <i>icons</i>). The individual items in icons are stored one
     * after the other and items that do not have icons do not have entries in <i>iconSizes</code> and <i>icons</i>.</li>
     * <li>n lines with icons: <i>upperLines</i>, <i>middleLines</i> and <i>lowerLines</i> are as
     * described above. Again <i>iconSizes</i> contains the size of the icon corresponding to the
     * item (or zero if no icon is available). The individual items in <i>icons</i> are again
     * concatenated and items that do not have icons do not have entries in <i>iconSizes</code> and <i>icons</i>.</li>
     * </ol>
     * Also possible are n lines/items that do not have icons - in that case <i>iconSizes</code> and
     * <i>icons</i> are both <code>null</code>.
     *
     * @param ident
     *            The CarList identifier.
     * @param upperLines
     *            The first lines of text.
     * @param middleLines
     *            The second (optional) lines of text.
     * @param lowerLines
     *            The third (optional) lines of text.
     * @param iconSizes
     *            The optional array of icon sizes.
     * @param icons
     *            The optional icons (the individual icons are stored ONE AFTER THE OTHER, so for n
     *            items there will normally be n elements in iconSize!).
     */
    public void setItems(String ident, String[] upperLines, String[] middleLines,
            String[] lowerLines, int[] iconSizes, byte[] icons) {

        // Only single-line text with no icon sizes takes the plain text path. Any middle or lower
        // lines, or any icon sizes, lead to an icon and text list, even when icons is null.
        if (upperLines != null && middleLines == null && lowerLines == null && iconSizes == null) {
            // Single line without icon.
            setSingleLineNoIconsList(ident, upperLines);
        } else {
            // Anything else...
            setIconTextItemList(ident, upperLines, middleLines, lowerLines, iconSizes, icons);
        }

        // Show the CarList only if it has items.
        final CarList list = identifyList(ident, null);
        // This runs after the set methods above have waited for the car thread, so the list is
        // shown only when its new adapter holds items.
        if (list != null) {
            mCoreManager.getApplication().runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        list.setVisible(list.getAdapter() != null && !list.getAdapter().isEmpty());
                    } catch (ConnectionException e) {
                        sLogger.w("setItems() call failed");
                        // Connection failures caused by a timeout are rethrown on the car thread.
                        // Other connection failures and permission failures are only logged.
                        if (e.getCause() instanceof TimeoutException) {
                            throw e;
                        }
                    } catch (PermissionDeniedException e) {
                        sLogger.w("setItems() call failed");
                    }                    
                }
            });

            notifyListeners(list);
        }
    }

    /**
     * Initialize the playlist.
     * 
     * @param ident
     *            The playlist identifier.
     * @param trackNames
     *            The main items of text (e.g. track name, song artist)
     * @param secondLineTexts
     *            The secondary items of text (e.g. album name).
     * @param leftIconSizes
     *            The sizes of the icons that should be displayed at the left side of the
     *            track/song name. Value 0 means no icon for this item.
     * @param leftIcons
     *            The left icons that should be displayed. All icons appear "one after the other".
     * @param firstRightIconSizes
     *            The sizes of the icons that should be displayed at the first right position of the
     *            screen. Value 0 means no icon for this position and this item.
     * @param firstRightIcons
     *            The first right icons that should be displayed. All icons appear "one after the
     *            other".
     * @param secondRightIconSizes
     *            The sizes of the icons that should be displayed at the second right position of the
     *            screen. Value 0 means no icon for this position and this item.
     * @param secondRightIcons
     *            The second right icons that should be displayed. All icons appear "one after the
     *            other".
     * @param animationFlags
     *            Activate/deactivate animation flags.
     * @param playlistItemEnabledFlags
     *            Disable whole playlist item.
     */
    public void setPlaylistItems(String ident, String[] trackNames, String[] secondLineTexts,
            int[] leftIconSizes, byte[] leftIcons, int[] firstRightIconSizes,
            byte[] firstRightIcons, int[] secondRightIconSizes, byte[] secondRightIcons,
            boolean[] animationFlags, boolean[] playlistItemEnabledFlags) {

        final PlaylistItemAdapter adapter;
        // ident here is the playlist identifier itself, with no item index suffix.
        final CarPlaylist playlist = (CarPlaylist) mCoreManager.getObject(ident);
        sLogger.d("setPlaylistItems(isWaitings = %s, isEnableds = %s) actualIdent=%s -> %s",
                animationFlags, playlistItemEnabledFlags, ident, playlist);
        if (playlist == null) {
            return;
        }

        CarResourceProvider resourceProvider = CarResourceProvider
                .getVersion(mCoreManager.getVersionId());

        // Create the CarListAdapter.
        int checkIconId = resourceProvider
                .getDrawable("PLAYERSCREEN_ICON_CHECKMARK_65X51");
        // The checkmark drawable id is resolved once for the car version and shared by all rows.
        adapter = new PlaylistItemAdapter(checkIconId);

        // Null trackNames produce an empty adapter, which clears the playlist.
        if (trackNames != null) {
            // Convert the icons to a list of byte arrays.
            int[] index1 = { 0 };
            // There is one cursor per icon column, because each column's icons are concatenated in
            // their own byte array.
            int[] index2 = { 0 };
            int[] index3 = { 0 };

            for (int i = 0; i < trackNames.length; i++) {
                byte[] leftIcon = extractIcon(leftIconSizes, leftIcons, index1, i);
                byte[] firstRightIcon = extractIcon(firstRightIconSizes, firstRightIcons, index2, i);
                byte[] secondRightIcon = extractIcon(secondRightIconSizes, secondRightIcons, index3, i);                

                // secondLineTexts needs at least as many entries as trackNames. A missing flag
                // array means every item is animated and enabled.
                PlaylistItem item = new PlaylistItem(leftIcon, trackNames[i], secondLineTexts[i],
                        firstRightIcon, secondRightIcon, 
                        animationFlags == null ? true : animationFlags[i],
                        playlistItemEnabledFlags == null ? true : playlistItemEnabledFlags[i]);	
                adapter.addItem(item);
            }
        }

        // Set the adapter for the playlist or clear the existing list.
        final AtomicBoolean settingAdapterLock = new AtomicBoolean(false);
        mCoreManager.getApplication().runOnCarThread(new Runnable() {
            @Override
            public void run() {
                sLogger.d("setPlaylistItems() playlist.setAdapter(%s)", adapter.size());
                playlist.setAdapter(adapter);
                // An empty playlist blanks its progress text, and a non-empty one blanks its
                // empty-list text.
                if (playlist.getCount() == 0) {
                    playlist.setProgressText("");
                } else {
                    playlist.setEmptyListText("");
                }

                sLogger.d("setItems() setAdapter finished");

                synchronized (settingAdapterLock) {
                    settingAdapterLock.set(true);
                    settingAdapterLock.notifyAll();
                }
            }
        });

        syncWithCarThread(settingAdapterLock);

        notifyListeners(playlist);
    }

    /**
     * Update the item with the given texts and optional icon in the CarList with the given
     * identifier.
     * <p>
     * If the given identifier is defined without a text array, it will be treated as regular
     * CarList.
     *
     * @param ident
     *            The CarList or Playlist identifier.
     * @param upperText
     *            The first lines of text.
     * @param middleText
     *            The second (optional) lines of text.
     * @param lowerText
     *            The third (optional) lines of text.
     * @param icon
     *            The optional icon (or null if no icon should be displayed).
     */
    public void updateItem(String ident, String upperText, String middleText, String lowerText,
            byte[] icon) {
        // A null icon selects a single-line text update that uses only upperText, and middleText
        // and lowerText are dropped. Any icon selects the icon and text path.
        if (icon == null) {
            updateSingleLineNoIconItem(ident, upperText);
        } else {
            updateIconTextItemList(ident, upperText, middleText, lowerText, icon);
        }
    }

    /**
     * Update the item with the given texts and icons in the CarPlaylist with the given identifier.
     *
     * @param ident
     *            The CarList or Playlist identifier.
     * @param trackName
     *            The main item of text (e.g. track name, song artist)
     * @param secondLineText
     *            The secondary item of text (e.g. album name).
     * @param leftIcon
     *            The left icon that should be displayed.
     * @param firstRightIcon
     *            The first right icon that should be displayed.
     * @param secondRightIcon
     *            The second right icon that should be displayed.
     * @param isAnimationEnabled
     *            Flag defining whether waiting animation should be enabled for item
     * @param isItemEnabled
     *            Defines whether whole item is enabled
     */
    public void updatePlaylistItem(String ident, String trackName, String secondLineText,
            byte[] leftIcon, byte[] firstRightIcon, byte[] secondRightIcon, 
            boolean isAnimationEnabled, boolean isItemEnabled) {

        // Identify the CarList + item index.
        sLogger.d("updatePlaylistItem(%s, %s, %s)", ident, trackName, secondLineText);
        final int[] iPos = { -1 
        };
        // iPos[0] receives the item index parsed from ident and stays -1 otherwise.
        CarList list = identifyList(ident, iPos);
        if (list == null) {
            sLogger.d("No CarList found for ident %s", ident);
            return;
        }
        final int position = iPos[0];
        final CarListAdapter adapter = list.getAdapter();
        // This check runs on the calling thread. The adapter can still change before the runnable
        // executes, so failures are caught there as well.
        if ((adapter == null) || (adapter.isEmpty()) || (position < 0 || position >= adapter.size())) {

            // Position out of bounds, an IndexOutOfBoundsException would occur
            sLogger.w("updatePlaylistItem(%s) trying to update empty or null adapter", ident);            
        } else {

            final PlaylistItem item = new PlaylistItem(leftIcon, trackName, secondLineText, 
                    firstRightIcon, secondRightIcon, isAnimationEnabled, isItemEnabled);
            
            mCoreManager.getApplication().runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    sLogger.d("Going to update adapter at position %d", position);
                    try {                    	
                        adapter.updateItem(position, item);
                    } catch (IllegalStateException | IndexOutOfBoundsException ex) {
                        sLogger.w("updatePlaylistItem(%s) call failed", ident);
                    }                    
                }
            });

            notifyListeners(list);
        }
    }
}
