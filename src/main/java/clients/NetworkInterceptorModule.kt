/*
 * Creates one instance of each of seven interceptors at construction, and each getter returns that
 * same instance on every call. Any client built from this module therefore shares these objects
 * and any state they hold. The three header interceptors receive the region, brand, version and
 * settings dependencies. The duplicate-request and error interceptors receive the logger. The base
 * URL interceptor receives the settings storage and the logger, and the data layer interceptor
 * takes nothing.
 */
package clients

import app.device2.Logger2
import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.manager.BrandSelection
import com.torvatec.native_extension_flutter_plugin.src.manager.RegionCapabilities
import com.torvatec.native_extension_flutter_plugin.src.manager.VersionProvider
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.ApiExceptionInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.BaseUrlInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.DataLayerInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.DuplicateRequestInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.HeaderInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.HeaderInterceptorCN
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.HeaderInterceptorHK

/**
 * Provides an instance of the different interceptors required for the network communication with the backend
 */
class NetworkInterceptorModule(
    regionManager: RegionCapabilities,
    brandManager: BrandSelection,
    widgetVersionManager: VersionProvider,
    settingsPreferenceStorage: SettingsPreferenceStorage,
    widgetLogger: Logger2
) : NetworkInterceptorSubmodule
{

    // The constructor parameters are not stored as properties, so they can be read only by these
    // initializers. Every interceptor that needs them has to be built here.
    private val headerInterceptorCN: HeaderInterceptorCN = HeaderInterceptorCN(regionManager, brandManager, widgetVersionManager, settingsPreferenceStorage)

    // duplicateRequestInterceptor, errorInterceptor and baseUrlInterceptor all write through the same
    // widgetLogger.
    private val duplicateRequestInterceptor: DuplicateRequestInterceptor = DuplicateRequestInterceptor(widgetLogger)

    // This is the only interceptor built without any dependency.
    private val dataLayerInterceptor: DataLayerInterceptor = DataLayerInterceptor()

    // getErrorInterceptor returns this instance, so trace ApiExceptionInterceptor usage through
    // that getter.
    private val errorInterceptor: ApiExceptionInterceptor = ApiExceptionInterceptor(widgetLogger)

    // This interceptor uses the same settingsPreferenceStorage instance as the three header
    // interceptors.
    private val baseUrlInterceptor: BaseUrlInterceptor = BaseUrlInterceptor(settingsPreferenceStorage, widgetLogger)

    // These three take the same four dependencies but are different classes. getHeaderInterceptorCN
    // returns the HeaderInterceptorCN, getHeaderInterceptor the HeaderInterceptor and
    // getHeaderInterceptorHK the HeaderInterceptorHK.
    private val headerInterceptor: HeaderInterceptor = HeaderInterceptor(regionManager, brandManager, widgetVersionManager, settingsPreferenceStorage)

    // This is the instance that getHeaderInterceptorHK returns.
    private val headerInterceptorHK: HeaderInterceptorHK = HeaderInterceptorHK(regionManager, brandManager, widgetVersionManager, settingsPreferenceStorage)

    // Each return type is inferred from its private field, so it is the concrete interceptor
    // class. Callers using NetworkInterceptorSubmodule see whatever type that interface declares.
    override fun getDataLayerInterceptor() = dataLayerInterceptor

    override fun getHeaderInterceptorCN() = headerInterceptorCN

    override fun getHeaderInterceptorHK() = headerInterceptorHK

    override fun getErrorInterceptor() = errorInterceptor

    override fun getDuplicateRequestInterceptor() = duplicateRequestInterceptor

    override fun getHeaderInterceptor() = headerInterceptor

    override fun getBaseUrlInterceptor() = baseUrlInterceptor
}
