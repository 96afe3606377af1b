/*
 * Parses a JSON string from Dart and hands it to JsonConfigParser.parse. Invalid JSON is logged
 * with the exception and otherwise ignored.
 */
package com.dynatrace.android.agent

import android.util.Log
import agentbridge.JsonConfigParser
import org.json.JSONException
import org.json.JSONObject

class ThirdGenHandler : ThirdGenPigeon.ThirdGenApi {

    override fun reportJson(json: String) {
        try {
            val jsonObj = JSONObject(json)
            JsonConfigParser.parse(jsonObj)
        } catch (exc: JSONException) {
            Log.e("Dynatrace android:", "Json is not valid - $exc")
        }
    }
}
