/*
 * Backs a big-image screen with a list of placeholder icon-text items, one per button reported by
 * the listener, and hands out cached button and label wrappers. Each widget is addressed by the
 * screen ident plus "$" and a fixed slot number: 28 for the list and buttons, 29 for the image,
 * and 30 to 32 for the labels.
 */
package com.sysalio.connected.car.internal.bigimage;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.ScreenListener;
import com.sysalio.connected.car.bigimage.BigImageScreen;
import com.sysalio.connected.car.bigimage.BigImageScreenListener;
import com.sysalio.connected.car.internal.InternalScreen;
import com.sysalio.connected.car.internal.list.InternalBaseList;
import com.sysalio.connected.car.internal.util.IdentHelper;
import com.sysalio.connected.car.internal.widget.InternalLabel;
import com.sysalio.connected.car.internal.widget.InternalRawImage;
import com.sysalio.connected.car.list.widget.BaseList;
import com.sysalio.connected.car.list.widget.SingleLineIconTextItem;
import com.sysalio.connected.car.widget.Button;
import com.sysalio.connected.car.widget.Clickable;
import com.sysalio.connected.car.widget.Image;
import com.sysalio.connected.car.widget.ItemCreator;
import com.sysalio.connected.car.widget.Label;

/**
 * Internal representation of a BigImageScreen
 * @see com.sysalio.connected.car.bigimage.BigImageScreen
 */
public class InternalBigImageScreen extends InternalScreen implements BigImageScreen {

    /**
     * Slot numbers for labels 0 to 2; the length of this table bounds the label numbers that
     * getLabel accepts.
     */
    static int[] sLblItems = {30, 31, 32};

    private final BaseList mList;

    private final Button[] mButton = {null, null, null};

    private final Label[] mLabels = {null, null, null};

    private SingleLineIconTextItem[] mItems;

    public InternalBigImageScreen(Screen iScreen, ScreenListener iListener) {
        super(iScreen, iListener);
        // mIdent must already be set by the super constructor; for a screen ident "s" the list
        // ident is "s$28".
        mList = new InternalBaseList(String.format("%s$%d", mIdent, 28));

        // The listener must be a BigImageScreenListener, or this cast throws a ClassCastException.
        final int count = ((BigImageScreenListener)iListener).getButtonCount();
        initItems(count);
    }

    private void initItems(int count) {
        mItems = (SingleLineIconTextItem[]) ItemCreator.createItems(mList, SingleLineIconTextItem.class, count);

        // Create some initial items for the list.
        for (int i = 0; i < mItems.length; i++) {
            mItems[i].setLine("Initial value " + i);
            // Each item gets a one-byte placeholder icon until real data is set.
            mItems[i].setIcon(new byte[1]);
        }
        mList.setItems(mItems);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Button getButton(int num) {
        if (num >= 0 && num <= 2) {
            if (mButton[num] == null) {
                // All three buttons share the list ident "…$28" and are told apart only by num.
                mButton[num] = new InternalListButton(String.format("%s$%d", mIdent, 28), num,
                        mList);
            }

            return mButton[num];
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Image getImage() {
        // Unlike buttons and labels, a new image wrapper is built on every call.
        return new InternalRawImage(String.format("%s$%d", mIdent, 29));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Label getLabel(int num) {
        if (num >= 0 && num < sLblItems.length) {
            sLogger.d("getLabel(() -> %s", mIdent);

            if (mLabels[num] == null) {
                // For num 1 the label ident is mIdent + "$31".
                mLabels[num] = new InternalLabel(String.format("%s$%d", mIdent, sLblItems[num]));
            }

            return mLabels[num];
        }
        return null;
    }

    @Override
    public Clickable getLastClicked() {
        sLogger.d("getLastClicked(s=%s, mLastClickableIdent=%s)", this, mLastClickableIdent);
        // The parsed indexes are only logged, and null is returned in every case.
        int[] indexes = IdentHelper.parseIdent(mLastClickableIdent);
        sLogger.d("indiexes =%s", indexes + "");

        return null;
    }
}
