/*
 * Bridges a Flutter method channel to the Android ShortcutManager, keeping up to three dynamic
 * home-screen shortcuts (scan, vehicle lock, vehicle find) in step with calls from Dart, and
 * answers two OS probes through reflection. The shortcuts field caches the manager's dynamic list,
 * and every presence check reads it, so each change goes through publishShortcuts or
 * removeShortcut, which both refresh it. Adding rebuilds the full list from the known ids, sorts
 * it by id and republishes it, while removal deletes by id. After every channel call, unknown ones
 * included, updateShortcutLabels rebuilds all known shortcuts if the cached scan label no longer
 * matches the current string resource.
 */
package app.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import config.app.AppIdMapper
import com.torvatec.native_quick_action_flutter_plugin.model.ShortcutType
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ShortcutPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    companion object {
        private const val CHANNEL = "native_quick_action_flutter_plugin"
    }

    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    private lateinit var shortcutManager: ShortcutManager
    /**
     * Cached copy of the manager's dynamic shortcuts; it is lateinit and is filled in
     * onAttachedToEngine before the handler is registered.
     */
    private lateinit var shortcuts: List<ShortcutInfo>
    /**
     * Picks between the two drawable sets in getIconRes and is set from AppIdMapper's package-name
     * check when the plugin attaches.
     */
    private var primaryBrand: Boolean = true

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        // The !! throws if the system service is unavailable, so attachment fails instead of
        // leaving shortcutManager unset.
        shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
        // Loading before setMethodCallHandler guarantees the cache is initialised when the first
        // channel call arrives.
        loadDynamicShortcuts()
        primaryBrand = AppIdMapper.INSTANCE.isBmwPackage(context.packageName)
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // A missing "state" argument makes call.argument return null, and the setters then change
        // nothing and reply null.
        when (call.method) {
            "getHarmonyVersion" -> getHarmonyVersion(result)
            "isHarmonyOs" -> isHarmonyOs(result)
            "setVehicleLockState" -> result.success(setVehicleLockState(call.argument<Boolean>("state")))
            "setFindVehicleState" -> result.success(setFindVehicleState(call.argument<Boolean>("state")))
            "logout" -> {
                clearVehicleShortcuts()
                result.success(null)
            }
            "addScan" -> {
                addScanShortcut()
                result.success(null)
            }
            else -> result.notImplemented()
        }
        // Runs after every branch, notImplemented included, and after the result has already been
        // sent to Dart.
        updateShortcutLabels()
    }

    private fun getHarmonyVersion(result: MethodChannel.Result) {
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getDeclaredMethod("get", String::class.java)
            // The Class object is passed as receiver, which is ignored for a static method; a
            // blank value and any reflection failure both reply null rather than an error.
            val versionName = method.invoke(clazz, "hw_sc.build.platform.version") as String
            if (versionName.isBlank()) {
                result.success(null)
            } else {
                result.success(versionName)
            }
        } catch (e: Exception) {
            result.success(null)
        }
    }

    private fun isHarmonyOs(result: MethodChannel.Result) {
        try {
            val clazz = Class.forName("com.huawei.system.BuildEx")
            val method = clazz.getMethod("getOsBrand")
            val osBrand = method.invoke(clazz)
            // Case-insensitive match; a null brand yields false, while a missing class or method
            // yields null, so Dart can see three outcomes.
            result.success("Harmony".equals(osBrand?.toString(), ignoreCase = true))
        } catch (e: Exception) {
            result.success(null)
        }
    }

    private fun loadDynamicShortcuts() {
        // Replaces the cache wholesale with whatever the manager currently holds.
        shortcuts = shortcutManager.dynamicShortcuts
    }

    private fun setVehicleLockState(lockState: Boolean?): Boolean? {
        if (lockState != null) {
            // Acts only when the requested state differs from the cache: true with no lock
            // shortcut adds it, true with one present does nothing, false removes it if present.
            if (lockState && !hasShortcut(ShortcutType.VEHICLE_LOCK)) {
                addShortcut(ShortcutType.VEHICLE_LOCK)
            } else if (!lockState && hasShortcut(ShortcutType.VEHICLE_LOCK)) {
                removeShortcut(ShortcutType.VEHICLE_LOCK)
            }
        }
        // Echoes the input back to Dart whether or not anything changed.
        return lockState
    }

    private fun setFindVehicleState(findState: Boolean?): Boolean? {
        if (findState != null) {
            if (findState && !hasShortcut(ShortcutType.VEHICLE_FIND)) {
                addShortcut(ShortcutType.VEHICLE_FIND)
            } else if (!findState && hasShortcut(ShortcutType.VEHICLE_FIND)) {
                removeShortcut(ShortcutType.VEHICLE_FIND)
            }
        }
        return findState
    }

    private fun clearVehicleShortcuts() {
        // Each removal reloads the cache from the manager, so this does two reloads.
        removeShortcut(ShortcutType.VEHICLE_FIND)
        removeShortcut(ShortcutType.VEHICLE_LOCK)
    }

    // Rebuilds all shortcuts when the scan label no longer matches the current locale's string.
    private fun updateShortcutLabels() {
        var modified = false
        shortcuts.filter { it.id == ShortcutType.SCAN.id }.forEach { shortcut ->
                    val shortcutLabel = shortcut.shortLabel.toString()
                    // getString resolves against the current configuration, so a label stored
                    // under an earlier locale stops matching after a language switch.
                    if (shortcutLabel != context.getString(R.string.shortcut_scan)) {
                        modified = true
                    }
                }
        if (modified) {
            // Only known ids are rebuilt; any other dynamic shortcut maps to null and is dropped
            // when the list is republished, and order follows the cache rather than the id sort.
            val updatedShortcuts = shortcuts.map { shortcut ->
                 when (shortcut.id) {
                        ShortcutType.SCAN.id -> buildShortcut(ShortcutType.SCAN)
                        ShortcutType.VEHICLE_LOCK.id ->
                            buildShortcut(ShortcutType.VEHICLE_LOCK)
                        ShortcutType.VEHICLE_FIND.id ->
                            buildShortcut(ShortcutType.VEHICLE_FIND)
                        else -> null
                    }
            }.filterNotNull()
            
            // Skipping an empty list avoids publishing nothing, which would clear every dynamic
            // shortcut.
            if (updatedShortcuts.isNotEmpty()) {
                publishShortcuts(updatedShortcuts)
            }
        }
    }

    private fun addScanShortcut() {
        // The guard keeps addShortcut from putting the same id into the list twice.
        if (!hasShortcut(ShortcutType.SCAN)) {
            addShortcut(ShortcutType.SCAN)
        }
    }

    private fun addShortcut(type: ShortcutType) {
        val newShortcuts = mutableListOf<ShortcutInfo>()

        // The new type goes first, then each cached shortcut is rebuilt from its id; callers check
        // hasShortcut beforehand so the new id is not already in the cache.
        buildShortcut(type)?.let { newShortcuts.add(it) }
        
        shortcuts
            .map { shortcut -> buildShortcutById(shortcut.id) }
            .filterNotNullTo(newShortcuts)
            
        // Sorting by id makes the published order independent of which shortcut was added last.
        if (newShortcuts.size > 1) {
            newShortcuts.sortWith(ShortcutIdComparator())
        }
        
        publishShortcuts(newShortcuts)
    }

    private fun buildShortcut(type: ShortcutType): ShortcutInfo? {
        // The builder id is the type's id, which is how hasShortcut and buildShortcutById
        // recognise it later; the intent URI uses the resolved package name as scheme, followed by
        // the deep-link text.
        return ShortcutInfo.Builder(context, type.id)
            .setShortLabel(context.getString(getLabelRes(type)))
            .setIcon(Icon.createWithResource(context, getIconRes(type)))
            .setIntent(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("${AppIdMapper.INSTANCE.resolvePackageName(context.packageName)}:${getDeepLink(type)}")
                )
            )
            .build()
    }

    private fun buildShortcutById(id: String): ShortcutInfo? {
        // The else branch returns null from the whole function, so unknown ids never reach
        // buildShortcut.
        return buildShortcut(when (id) {
            ShortcutType.SCAN.id -> ShortcutType.SCAN
            ShortcutType.VEHICLE_FIND.id -> ShortcutType.VEHICLE_FIND
            ShortcutType.VEHICLE_LOCK.id -> ShortcutType.VEHICLE_LOCK
            else -> return null
        })
    }

    /**
     * ShortcutType is matched exhaustively without else, so a new type must be handled here, in
     * getIconRes and in getDeepLink before the code compiles.
     */
    private fun getLabelRes(shortcutType: ShortcutType): Int = when (shortcutType) {
        ShortcutType.SCAN -> R.string.shortcut_scan
        ShortcutType.VEHICLE_LOCK -> R.string.shortcut_vehicle_lock
        ShortcutType.VEHICLE_FIND -> R.string.shortcut_vehicle_find
    }

    private fun getIconRes(shortcutType: ShortcutType): Int = when (shortcutType) {
        ShortcutType.SCAN -> when (primaryBrand) {
            true -> R.drawable.bmw_scan
            false -> R.drawable.mini_scan
        }

        ShortcutType.VEHICLE_LOCK -> when (primaryBrand) {
            true -> R.drawable.bmw_vehicle_lock
            false -> R.drawable.mini_vehicle_lock
        }

        ShortcutType.VEHICLE_FIND -> when (primaryBrand) {
            true -> R.drawable.bmw_vehicle_find
            false -> R.drawable.mini_vehicle_find
        }
    }

    private fun getDeepLink(shortcutType: ShortcutType): String = when (shortcutType) {
        // Appended after the scheme colon in buildShortcut; each link carries the same
        // native_source tag and an action_type for its shortcut.
        ShortcutType.SCAN -> "//connected/profile/homeShortcutScan&native_source=NativeHomeScreenShortCut_Android&action_type=scan"
        ShortcutType.VEHICLE_LOCK -> "//route/vehicle?remoteService=lock&native_source=NativeHomeScreenShortCut_Android&action_type=lock"
        ShortcutType.VEHICLE_FIND -> "//route/destinations?locateVehicle=true&native_source=NativeHomeScreenShortCut_Android&action_type=locate"
    }

    private fun hasShortcut(type: ShortcutType): Boolean {
        // Reads only the cache, so it stays accurate only while every change to the manager also
        // updates shortcuts.
        return shortcuts.any { it.id == type.id }
    }

    private fun removeShortcut(type: ShortcutType) {
        // Removes by id alone, then rereads the manager to resync the cache.
        shortcutManager.removeDynamicShortcuts(listOf(type.id))
        loadDynamicShortcuts()
    }

    private fun publishShortcuts(newShortcuts: List<ShortcutInfo>) {
        // The manager and the cache receive the same list, keeping hasShortcut consistent without
        // another reload.
        shortcutManager.dynamicShortcuts = newShortcuts
        shortcuts = newShortcuts
    }
}
