package com.sysalio.connected.car.list.widget;

import android.content.Context;
import android.net.Uri;

/**
 * A list row of an icon and one line.
 */
public interface SingleLineIconTextItem extends SingleLineTextItem {

    void setIcon(Uri uri, Context context);

    void setIcon(int imageResourceId, Context context);

    void setIcon(byte[] icon);

    byte[] getIcon();
}
