package com.sysalio.connected.ui.preview;

/**
 * The preview of what is playing: a text and an icon, as a content preview.
 */
public class EntertainmentDetailsPreview extends ContentPreview {

    public EntertainmentDetailsPreview(String text, int iconId) {
        super(text, iconId);
    }
}
