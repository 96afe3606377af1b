package com.sysalio.connected.car.internal.detail;

import com.sysalio.connected.car.detail.widget.Header;
import com.sysalio.connected.car.internal.InternalScreen;
import com.sysalio.connected.car.internal.list.InternalBaseList;
import com.sysalio.connected.car.internal.widget.InternalWidget;
import com.sysalio.connected.car.list.widget.DualLineIconTextItem;
import com.sysalio.connected.car.list.widget.SingleLineTextItem;
import com.sysalio.connected.car.widget.ItemCreator;
import com.sysalio.connected.car.widget.Widget;

/**
 * The header consists of two lists under the parent's ident: suffix 143 holds the icon and two
 * lines, and suffix 144 holds the date/time. A container widget with suffix 145 is shown when
 * either list has content.
 */
public class InternalHeader implements Header {

    private final SingleLineTextItem mDateTimeListItem;

    private final InternalBaseList mDateTimeList;

    private final DualLineIconTextItem mHeaderListItem;

    private final InternalBaseList mHeaderList;

    private final InternalScreen mParent;

    /**
     * Creates an internal header which is a base list with one dual line icon text item and
     * another base list with one single line text item
     * 
     * @param parent
     *            the parent screen in which this header should appear on top
     */
    public InternalHeader(InternalScreen parent) {
        mParent = parent;

        // Contains icon on left and dual line text
        mHeaderList = new InternalBaseList(String.format("%s$%d", mParent.getIdent(),
                Integer.valueOf(143)));
        // May contain centered single line text
        mDateTimeList = new InternalBaseList(String.format("%s$%d", mParent.getIdent(),
                Integer.valueOf(144)));

        // Each list holds exactly one item, so every update writes to index 0.
        mHeaderListItem = ((DualLineIconTextItem[]) ItemCreator.createItems(mHeaderList,
                DualLineIconTextItem.class, 1))[0];
        mDateTimeListItem = ((SingleLineTextItem[]) ItemCreator.createItems(mDateTimeList,
                SingleLineTextItem.class, 1))[0];

    }

    /**
     * Sets/Updates the dateTime to the {@link #mDateTimeList}.
     * 
     * @param dateTime
     *            the dateTime as a String
     * @return true if successfully updated the item, false otherwise
     */
    private boolean updateDateTimeList(String dateTime) {
        // A null date/time hides the list instead of clearing it; the item keeps its previous
        // text.
        if (dateTime == null) {
            mDateTimeList.setVisible(false);
            return false;
        } else {
            mDateTimeListItem.setLine(dateTime);

            mDateTimeList.updateItem(0, mDateTimeListItem);
            mDateTimeList.setVisible(true);
            return true;
        }
    }

    /**
     * Sets/Updates data to the {@link #mHeaderList}.
     * 
     * @param iconBytes
     *            the icon as byte array
     * @param line
     *            the first line as String
     * @param line2
     *            the second line as String
     * @return true if successfully updated the item, false otherwise
     */
    private boolean updateHeaderList(byte[] iconBytes, String line, String line2) {
        // The list is hidden only when all three values are null. If any one is set, the others
        // are written as given, including nulls.
        if (iconBytes == null && line == null && line2 == null) {
            mHeaderList.setVisible(false);
            return false;
        } else {
            mHeaderListItem.setIcon(iconBytes);
            mHeaderListItem.setLine(line);
            mHeaderListItem.setLine2(line2);

            mHeaderList.updateItem(0, mHeaderListItem);
            mHeaderList.setVisible(true);
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHeadlineData(byte[] iconBytes, String line, String line2, String dateTime) {
        // A fresh wrapper is built on each call, but it always addresses the same ident.
        Widget header = new InternalWidget(String.format("%s$%d", mParent.getIdent(),
                Integer.valueOf(145)));

        // Both lists are updated before the combined check, so each one's visibility is set
        // regardless of the other's result.
        boolean listData = updateHeaderList(iconBytes, line, line2);
        boolean dateTimeLabel = updateDateTimeList(dateTime);

        if (listData | dateTimeLabel) {
            header.setVisible(true);
        } else {
            header.setVisible(false);
        }
    }

}
