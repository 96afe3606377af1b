package com.sysalio.connected.car.internal.widget;

import com.sysalio.connected.car.widget.Image;

/**
 * An image of a car SDK app's screen, given as image bytes.
 */
public class InternalRawImage extends InternalWidget implements Image {

    public InternalRawImage(String ident) {
        super(ident);
    }

    @Override
    public void setImage(byte[] imageData) {
        getSender().setImage(mIdent, imageData);
    }
}
