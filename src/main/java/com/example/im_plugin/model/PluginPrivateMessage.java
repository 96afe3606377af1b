/*
 * Message content variant holding a type string, an extra string and a map of named values, usable
 * through the PluginMesageContent base.
 */
package com.example.im_plugin.model;

import java.util.Map;

public class PluginPrivateMessage extends PluginMesageContent{
    private String extra;
    private String type;
    /**
     * Keys are Strings and values any Object; it stays null until setContent is called.
     */
    private Map<String,Object> content;

    public Map<String,Object> getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public String getType() {
        return type;
    }

    public void setContent(Map<String,Object> content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(String type) {
        this.type = type;
    }
}
