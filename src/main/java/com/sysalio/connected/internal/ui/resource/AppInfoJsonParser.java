package com.sysalio.connected.internal.ui.resource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a car application's app.json (as {@link com.sysalio.connected.CarApplicationStore} keeps
 * it): its display name and its category. Unreadable JSON gives null values.
 */
public class AppInfoJsonParser {

    static final String KEY_NAME = "name";

    static final String KEY_CATEGORY = "category";

    private final JSONObject mJson;

    public AppInfoJsonParser(String json) {
        JSONObject parsed;
        try {
            parsed = json != null ? new JSONObject(json) : new JSONObject();
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        mJson = parsed;
    }

    public String getName() {
        return mJson.optString(KEY_NAME, null);
    }

    public String getApplicationCategory() {
        return mJson.optString(KEY_CATEGORY, null);
    }
}
