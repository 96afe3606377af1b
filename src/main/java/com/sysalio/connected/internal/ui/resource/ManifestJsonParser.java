package com.sysalio.connected.internal.ui.resource;

import com.sysalio.connected.ui.util.IOHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a car application's Manifest.json: its package, its CarApplication class (relative names
 * start with "."), its car activities, its initial status and its main and settings actions.
 */
public class ManifestJsonParser {

    static final String KEY_PACKAGE = "package";

    static final String KEY_APPLICATION = "application";

    static final String KEY_ACTIVITIES = "activities";

    static final String KEY_INITIAL_STATUS = "initialStatus";

    static final String KEY_MAIN_ACTION = "mainAction";

    static final String KEY_SETTINGS_ACTION = "settingsAction";

    private final JSONObject mJson;

    /**
     * Reads and closes the stream.
     *
     * @throws IOException when the stream cannot be read or is not a JSON object
     */
    public ManifestJsonParser(InputStream stream) throws IOException {
        String text = IOHelper.readString(stream);
        try {
            mJson = new JSONObject(text != null ? text : "");
        } catch (JSONException e) {
            throw new IOException("Manifest.json is not a JSON object", e);
        }
    }

    public String getPackage() {
        return mJson.optString(KEY_PACKAGE, "");
    }

    public String getApplicationClass() {
        return mJson.optString(KEY_APPLICATION, null);
    }

    /** A new, modifiable list; empty without activities. */
    public List<String> getActivities() {
        List<String> result = new ArrayList<>();
        JSONArray array = mJson.optJSONArray(KEY_ACTIVITIES);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String name = array.optString(i, null);
                if (name != null) {
                    result.add(name);
                }
            }
        }
        return result;
    }

    public String getInitialStatus() {
        return mJson.optString(KEY_INITIAL_STATUS, null);
    }

    public String getMainAction() {
        return mJson.optString(KEY_MAIN_ACTION, null);
    }

    public String getSettingsAction() {
        return mJson.optString(KEY_SETTINGS_ACTION, null);
    }
}
