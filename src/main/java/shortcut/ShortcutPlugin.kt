/*
 * Exposes home-screen quick-action shortcuts to Flutter over a method channel and keeps them in
 * sync with the platform ShortcutManager. Channel calls add or remove the scan, lock and find
 * shortcuts. After each call, refreshShortcuts republishes the whole set if the stored scan label
 * no longer matches the current string resource. The shortcuts field caches the published dynamic
 * set, and every mutation rewrites it, either directly or by reloading from the manager, so
 * hasShortcut can check it without querying the system. onAttachedToEngine must run before
 * anything else, since it assigns every lateinit field, and two further calls probe the OS through
 * reflection.
 */
package shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import com.torvatec.native_quick_action_flutter_plugin.model.ShortcutType
import config.app.AppIdMapper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ShortcutPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private lateinit var channel: MethodChannel
    /**
     * Cache of the dynamic shortcuts last published or read back; hasShortcut reads only this, so
     * every path that changes the manager's set must also update it.
     */
    private lateinit var shortcuts: List<ShortcutInfo>
    private lateinit var shortcutManager: ShortcutManager
    private lateinit var context: Context

    /**
     * Selects between the two drawable sets in getIconRes; it is assigned at attach, before any
     * channel call can build a shortcut.
     */
    private var primaryBrand = true

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        shortcutManager = context.getSystemService(ShortcutManager::class.java)
        // shortcutManager must already be assigned here, because loadDynamicShortcuts reads from
        // it.
        loadDynamicShortcuts()
        primaryBrand = AppIdMapper.isPrimaryBrand(context.packageName)
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, NATIVE_QUICK_ACTION_FLUTTER_PLUGIN)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only unhooks the channel; shortcuts already published stay registered with the system.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            // A missing or null state argument changes nothing and is echoed back to Dart as null.
            SET_VEHICLE_LOCK_STATE -> result.success(setVehicleLockState(call.argument<Boolean?>(STATE)))
            ADD_SCAN -> {
                addScanShortcut()
                result.success(null)
            }
            SET_FIND_VEHICLE_STATE -> result.success(setFindVehicleState(call.argument<Boolean?>(STATE)))
            LOGOUT -> {
                removeVehicleShortcuts()
                result.success(null)
            }
            GET_HARMONY_VERSION -> getHarmonyVersion(result)
            IS_HARMONY_OS -> isHarmonyOs(result)
            else -> result.notImplemented()
        }
        // Runs after every call, including unknown methods and the two OS probes, after the result
        // has already been sent.
        refreshShortcuts()
    }

    private fun addScanShortcut() {
        if (!hasShortcut(ShortcutType.SCAN)) {
            addShortcut(ShortcutType.SCAN)
        }
    }

    private fun setVehicleLockState(state: Boolean?): Boolean? {
        state?.let {
            // true adds only when absent and false removes only when present, so repeating the
            // same value does nothing.
            if (it && !hasShortcut(ShortcutType.VEHICLE_LOCK)) {
                addShortcut(ShortcutType.VEHICLE_LOCK)
            }
            if (!it && hasShortcut(ShortcutType.VEHICLE_LOCK)) {
                removeShortcut(ShortcutType.VEHICLE_LOCK)
            }
        }
        return state
    }

    private fun setFindVehicleState(state: Boolean?): Boolean? {
        state?.let {
            if (it && !hasShortcut(ShortcutType.VEHICLE_FIND)) {
                addShortcut(ShortcutType.VEHICLE_FIND)
            }
            if (!it && hasShortcut(ShortcutType.VEHICLE_FIND)) {
                removeShortcut(ShortcutType.VEHICLE_FIND)
            }
        }
        return state
    }

    private fun removeVehicleShortcuts() {
        // Each type is removed with its own call, so the cache is reloaded from the manager twice.
        removeShortcut(ShortcutType.VEHICLE_FIND)
        removeShortcut(ShortcutType.VEHICLE_LOCK)
    }

    // Rebuilds the shortcuts when the stored scan label no longer matches the current string resource.
    private fun refreshShortcuts() {
        val refreshedShortcuts = mutableListOf<ShortcutInfo>()
        // True only when a scan shortcut exists and its label differs from R.string.shortcut_scan;
        // with no scan shortcut, nothing is rebuilt.
        val showEnglish = shortcuts.filter { it.id == ShortcutType.SCAN.id }.let { scanShortcut ->
            when (scanShortcut.isNotEmpty()) {
                true -> scanShortcut.first().shortLabel.toString() != context.getString(R.string.shortcut_scan)
                false -> false
            }
        }
        if (showEnglish) {
            // Every known id is rebuilt with current labels and icons, and unknown ids are dropped
            // from the republished set.
            shortcuts.forEach { shortcut ->
                val newShortcut = when (shortcut.id) {
                    ShortcutType.SCAN.id -> buildShortcut(ShortcutType.SCAN)
                    ShortcutType.VEHICLE_LOCK.id -> buildShortcut(ShortcutType.VEHICLE_LOCK)
                    ShortcutType.VEHICLE_FIND.id -> buildShortcut(ShortcutType.VEHICLE_FIND)
                    else -> null
                }
                newShortcut?.let { refreshedShortcuts.add(it) }
            }
            if (refreshedShortcuts.isNotEmpty()) {
                publishShortcuts(refreshedShortcuts.toList())
            }
        }
    }

    private fun publishShortcuts(dynamicShortcuts: List<ShortcutInfo>) {
        // setDynamicShortcuts replaces the whole dynamic set rather than appending to it.
        shortcutManager.setDynamicShortcuts(dynamicShortcuts)
        shortcuts = dynamicShortcuts
    }

    private fun addShortcut(shortcutType: ShortcutType) {
        // The new type is built first, then every cached shortcut is rebuilt from its id so its
        // label and icon are current; callers check hasShortcut beforehand, so the new id is not
        // already in the cache.
        val shortcutsList = mutableListOf<ShortcutInfo>().apply {
            buildShortcut(shortcutType)?.let { add(it) }
            shortcuts.forEach { shortcutInfo ->
                buildShortcutForId(shortcutInfo.id)?.let { newShortcut -> add(newShortcut) }
            }
            if (this.size > 1) {
                // Sorting by id keeps the published order independent of which shortcut was added
                // last.
                sortWith(ShortcutComparator())
            }
        }

        shortcutManager.setDynamicShortcuts(shortcutsList)
        shortcuts = shortcutsList
    }

    private fun removeShortcut(shortcutType: ShortcutType) {
        // The cache is reloaded from the manager afterwards rather than filtered locally.
        shortcutManager.removeDynamicShortcuts(listOf(shortcutType.id))
        loadDynamicShortcuts()
    }

    private fun loadDynamicShortcuts() {
        shortcuts = shortcutManager.dynamicShortcuts
    }

    /**
     * A null type yields null, which lets buildShortcutForId pass unknown ids through as null.
     */
    private fun buildShortcut(shortcutType: ShortcutType?) =
        shortcutType?.let { type ->
            ShortcutInfo.Builder(context, type.id)
                .setShortLabel(context.getString(getLabelRes(shortcutType)))
                .setIcon(Icon.createWithResource(context, getIconRes(shortcutType)))
                .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse("${AppIdMapper.resolvePackageName(context.packageName)}:${getActionUri(shortcutType)}")))
                .build()
        }

    private fun buildShortcutForId(id: String) = buildShortcut(
        when (id) {
            ShortcutType.SCAN.id -> ShortcutType.SCAN
            ShortcutType.VEHICLE_LOCK.id -> ShortcutType.VEHICLE_LOCK
            ShortcutType.VEHICLE_FIND.id -> ShortcutType.VEHICLE_FIND
            else -> null
        }
    )

    private fun hasShortcut(shortcutType: ShortcutType) = shortcuts.any { it.id == shortcutType.id }

    private fun getIconRes(shortcutType: ShortcutType) =
        when (shortcutType) {
            ShortcutType.SCAN -> if (primaryBrand) R.drawable.bmw_scan else R.drawable.mini_scan
            ShortcutType.VEHICLE_LOCK -> if (primaryBrand) R.drawable.bmw_vehicle_lock else R.drawable.mini_vehicle_lock
            ShortcutType.VEHICLE_FIND -> if (primaryBrand) R.drawable.bmw_vehicle_find else R.drawable.mini_vehicle_find
        }

    private fun getLabelRes(shortcutType: ShortcutType) =
        when (shortcutType) {
            ShortcutType.SCAN -> R.string.shortcut_scan
            ShortcutType.VEHICLE_LOCK -> R.string.shortcut_vehicle_lock
            ShortcutType.VEHICLE_FIND -> R.string.shortcut_vehicle_find
        }

    private fun getActionUri(shortcutType: ShortcutType) =
        when (shortcutType) {
            // Every path carries the same native_source value and an action_type matching its
            // shortcut type.
            ShortcutType.SCAN -> "//connected/profile/homeShortcutScan&native_source=NativeHomeScreenShortCut_Android&action_type=scan"
            ShortcutType.VEHICLE_LOCK -> "//route/vehicle?remoteService=lock&native_source=NativeHomeScreenShortCut_Android&action_type=lock"
            ShortcutType.VEHICLE_FIND -> "//route/destinations?locateVehicle=true&native_source=NativeHomeScreenShortCut_Android&action_type=locate"
        }

    private fun getHarmonyVersion(result: MethodChannel.Result) {
        try {
            // Looks up SYS_PROPS by reflection and calls its static get(String) with
            // VERSION_INFO_PROPERTY; for a static method, the receiver passed to invoke is
            // ignored.
            val clz = Class.forName(
                SYS_PROPS,
            )
            val method = clz.getDeclaredMethod(GET_CMD, String::class.java)
            val invoke = method.invoke(clz, VERSION_INFO_PROPERTY) as String
            // A blank value reports null, as does a missing class or method or a non-String
            // result, because the failed cast throws inside the try.
            if (invoke.isNotBlank()) {
                result.success(invoke)
            } else {
                result.success(null)
            }
        } catch (e: Exception) {
            return result.success(null)
        }
    }

    private fun isHarmonyOs(result: MethodChannel.Result) {
        try {
            // Calls OS_BRAND on BUILD_EX reflectively; a brand equal to HMOS, case ignored, gives
            // true, a null or different brand gives false, and any exception gives null.
            val cls = Class.forName(BUILD_EX)
            val method = cls.getMethod(OS_BRAND)
            val obj = method.invoke(cls)
            val osName = obj?.toString()
            result.success(HMOS.equals(osName, ignoreCase = true))
        } catch (e: Exception) {
            return result.success(null)
        }
    }

    /**
     * Orders shortcuts by their id strings in natural String order.
     */
    private class ShortcutComparator : Comparator<ShortcutInfo> {
        override fun compare(o1: ShortcutInfo, o2: ShortcutInfo): Int {
            return compareValues(o1.id, o2.id)
        }
    }

    /**
     * The channel name, method names and argument key are what onMethodCall dispatches on; the
     * remaining values are the reflection targets for the two OS probes.
     */
    private companion object {
        const val NATIVE_QUICK_ACTION_FLUTTER_PLUGIN = "native_quick_action_flutter_plugin"
        const val STATE = "state"
        const val SET_VEHICLE_LOCK_STATE = "setVehicleLockState"
        const val ADD_SCAN = "addScan"
        const val LOGOUT = "logout"
        const val SET_FIND_VEHICLE_STATE = "setFindVehicleState"
        const val GET_HARMONY_VERSION = "getHarmonyVersion"
        const val IS_HARMONY_OS = "isHarmonyOs"
        const val SYS_PROPS = "android.os.SystemProperties"
        const val GET_CMD = "get"
        const val VERSION_INFO_PROPERTY = "hw_sc.build.platform.version"
        const val BUILD_EX = "com.huawei.system.BuildEx"
        const val OS_BRAND = "getOsBrand"
        const val HMOS = "Harmony"
    }
}
