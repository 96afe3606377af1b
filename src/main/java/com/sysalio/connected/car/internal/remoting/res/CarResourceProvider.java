package com.sysalio.connected.car.internal.remoting.res;

import android.content.Context;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.util.IOHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The ids of the core app's RHMI resources by name, per layout version ("v4" ...): widget ids,
 * layouts (states), events and drawables, as the core's resource table
 * carapplications/basecore/rhmi/&lt;version&gt;/resources.json lists them ({"ids": {name: id},
 * "layouts": ..., "events": ..., "drawables": ...}). A name the table lacks has id 0.
 */
public class CarResourceProvider {

    private static final Logger sLogger = Logger.getLogger("connected.car.core");

    private static final Map<String, CarResourceProvider> sVersions = new HashMap<String, CarResourceProvider>();
    private static Context sContext;

    private final JSONObject mTable;

    private CarResourceProvider(JSONObject table) {
        mTable = table;
    }

    /** The core app's assets the tables are read from. */
    public static synchronized void init(Context context) {
        sContext = context;
    }

    public static synchronized CarResourceProvider getVersion(String versionId) {
        CarResourceProvider version = sVersions.get(versionId);
        if (version == null) {
            JSONObject table = new JSONObject();
            String path = "carapplications/basecore/rhmi/" + versionId + "/resources.json";
            try {
                if (sContext != null) {
                    table = new JSONObject(IOHelper.readString(sContext.getAssets().open(path)));
                }
            } catch (IOException | JSONException e) {
                sLogger.w("No resource table %s", path);
            }
            version = new CarResourceProvider(table);
            sVersions.put(versionId, version);
        }
        return version;
    }

    private int lookup(String kind, String name) {
        JSONObject names = mTable.optJSONObject(kind);
        return names != null ? names.optInt(name, 0) : 0;
    }

    public int getId(String name) {
        return lookup("ids", name);
    }

    public int getLayout(String name) {
        return lookup("layouts", name);
    }

    public int getEvent(String name) {
        return lookup("events", name);
    }

    public int getDrawable(String name) {
        return lookup("drawables", name);
    }
}
