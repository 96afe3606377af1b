/*
 * Gives Gson the generic String-keyed Map type it needs to parse JSON objects.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>()
