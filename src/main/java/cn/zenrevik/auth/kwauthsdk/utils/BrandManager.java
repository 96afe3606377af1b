package cn.zenrevik.auth.kwauthsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BrandManager {
    /**
     * Returns null when the text is not a JSON object.
     */
    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
