package ar

import app.support.Logger2
import com.sysalio.carconnection.mgu.ar.DataUpdateSignal
import org.json.JSONException
import org.json.JSONObject

/** One value of an AR data update. */
class ArDataValue(val value: Any?)

/** The values of an AR data update by signal. */
class ArData(val values: Map<DataUpdateSignal, ArDataValue>)

/**
 * Reads the JSON of an AR data update: an object whose keys name the signals (matched to
 * [DataUpdateSignal] regardless of case). Keys of other signals are skipped.
 */
object ArDataParser {

    private var logger: Logger2? = null

    fun setLogger(logger: Logger2) {
        this.logger = logger
    }

    @Throws(JSONException::class)
    fun parse(json: String): ArData {
        val jsonObject = JSONObject(json)
        val values = mutableMapOf<DataUpdateSignal, ArDataValue>()
        for (key in jsonObject.keys()) {
            val signal = DataUpdateSignal.values().firstOrNull { it.getName().equals(key, ignoreCase = true) }
            if (signal == null) {
                logger?.verbose("Skipping AR signal $key")
                continue
            }
            values[signal] = ArDataValue(jsonObject.get(key))
        }
        return ArData(values)
    }
}
