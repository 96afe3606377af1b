/*
 * Holds a text message's content and extra as plain properties, read and written only through the
 * getters and setters, with no checks.
 */
package com.example.im_plugin.model;

/**
 * Text payload: the text and extra.
 */
public class PluginTextMessage extends PluginMesageContent{
    private String content;
    private String extra;

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
