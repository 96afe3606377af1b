/*
 * Answers Dart's version query with a fixed version string built into a VersionInfo object.
 */
package com.dynatrace.android.agent

class VersionInfoHandler : FlutterVersionInfoPigeon.VersionInfoApi {
    override fun getVersionInfo() : FlutterVersionInfoPigeon.VersionInfo {
        return FlutterVersionInfoPigeon.VersionInfo.Builder().setVersion("3.35.6").build()
    }
}
