/*
 * Carries a custom message as a template string, a body map of named values and a free-form extra
 * string, held by plain accessors with no defaults.
 */
package com.example.im_plugin.model;

import java.util.Map;

public class PluginCustomizeMessage{
    private String template;
    private Map<String,Object> body;
    private String extra;

    public Map<String, Object> getBody() {
        return body;
    }

    public String getExtra() {
        return extra;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * Stores the caller's map reference itself, so later changes to that map show through getBody.
     */
    public void setBody(Map<String, Object> body) {
        this.body = body;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
