/*
 * Keeps a text and an icon id, and builds a new one-row adapter from them on each getAdapter call,
 * so every call gives an equal row.
 */
package com.sysalio.connected.ui.preview;

import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.adapter.TextImageIdCarListAdapter;

/**
 * A content preview: a text and an icon.
 */
public class ContentPreview extends Preview {

    private final String mText;
    private final int mIconId;

    public ContentPreview(String text, int iconId) {
        mText = text;
        mIconId = iconId;
    }

    @Override
    public CarListAdapter<?> getAdapter() {
        TextImageIdCarListAdapter adapter = new TextImageIdCarListAdapter();
        // The single row pairs the text with the icon id.
        adapter.addItem(new TextImageIdCarListAdapter.TextImageIdPair(mText, mIconId));
        return adapter;
    }
}
