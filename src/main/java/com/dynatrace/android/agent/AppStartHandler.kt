/*
 * Holds app start timing that the plugin sets at attach time and returns it to Dart. It also
 * forwards startup metric timestamps parsed from a JSON string. Both timing fields stay 0 until
 * setStartTime and setElapsedTime are called.
 */
package com.dynatrace.android.agent

import android.util.Log
import agentbridge.JsonConfigParser
import org.json.JSONException
import org.json.JSONObject

class AppStartHandler : AppStartPigeon.AppStartApi {
    private var startTime = 0.toLong()
    private var elapsedTime = 0.toLong()

    override fun onAppStartJson(json: String) {
        try {
            val jsonObj = JSONObject(json)
            // Only these four keys are handed to JsonConfigParser.parseMetrics together with the
            // parsed object.
            val params = listOf<String>(
                "app_start.flutter.application.pre_plugin_init_start_time",
                "app_start.flutter.application.pre_plugin_init_end_time",
                "app_start.flutter.application.main_init_start_time",
                "app_start.flutter.application.main_init_end_time"
            )
            JsonConfigParser.parseMetrics(jsonObj, params)
        } catch (exc: JSONException) {
            Log.e("Dynatrace android:", "Json is not valid - $exc")
        }
    }

    override fun onGetAppStartInfo(): AppStartPigeon.AppStartInfo {
        return AppStartPigeon.AppStartInfo.Builder().setStartTime(startTime).setDuration(elapsedTime).build()
    }

    fun setStartTime(value: Long) {
        startTime = value
    }

    fun setElapsedTime(value: Long) {
        elapsedTime = value
    }
}
