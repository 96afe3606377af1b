package com.sysalio.connected.internal.speech;

import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;

/**
 * The one-row list that hands the head unit's TTS a text (or command) and its context.
 */
public class SpeechCarListAdapter extends CarListAdapter<SpeechCarListAdapter.DoubleString> {

    /** A text and its read-out context. */
    public static class DoubleString {
        private final String mFirst;
        private final String mSecond;

        public DoubleString(String first, String second) {
            mFirst = first;
            mSecond = second;
        }
    }

    @Override
    public CarListItemCell.ItemCellType[] getItemCellTypes() {
        return new CarListItemCell.ItemCellType[] { CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING,
                CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING };
    }

    @Override
    public Object[] itemToArray(int position) {
        DoubleString item = getItem(position);
        return new Object[] { item.mFirst, item.mSecond };
    }
}
