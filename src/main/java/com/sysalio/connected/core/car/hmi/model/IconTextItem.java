package com.sysalio.connected.core.car.hmi.model;

/**
 * A list row of an icon (image bytes) and a text.
 */
public class IconTextItem {

    public final String mText;
    public final byte[] mIcon;

    public IconTextItem(String text, byte[] icon) {
        mText = text;
        mIcon = icon;
    }
}
