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

    // Each interceptor is created once and every getter returns that one instance, so all clients
    // built from this module share the same objects and any state they hold.
    private val configInterceptor: HeaderInterceptorCN = HeaderInterceptorCN(regionManager, brandManager, widgetVersionManager, settingsPreferenceStorage)

    // loggingInterceptor, errorInterceptor and settingsInterceptor all write through the same
    // widgetLogger.
    private val loggingInterceptor: DuplicateRequestInterceptor = DuplicateRequestInterceptor(widgetLogger)

    private val compressionInterceptor: DataLayerInterceptor = DataLayerInterceptor()

    private val errorInterceptor: ApiExceptionInterceptor = ApiExceptionInterceptor(widgetLogger)

    private val settingsInterceptor: BaseUrlInterceptor = BaseUrlInterceptor(settingsPreferenceStorage, widgetLogger)

    // These three take the same four dependencies but are different classes. getConfigInterceptor
    // returns the HeaderInterceptorCN, getHeaderInterceptor the HeaderInterceptor and
    // getRequestSigningInterceptor the HeaderInterceptorHK.
    private val headerInterceptor: HeaderInterceptor = HeaderInterceptor(regionManager, brandManager, widgetVersionManager, settingsPreferenceStorage)

    private val requestSigningInterceptor: HeaderInterceptorHK = HeaderInterceptorHK(regionManager, brandManager, widgetVersionManager, settingsPreferenceStorage)

    override fun getCompressionInterceptor() = compressionInterceptor

    override fun getConfigInterceptor() = configInterceptor

    override fun getRequestSigningInterceptor() = requestSigningInterceptor

    override fun getErrorInterceptor() = errorInterceptor

    override fun getLoggingInterceptor() = loggingInterceptor

    override fun getHeaderInterceptor() = headerInterceptor

    override fun getSettingsInterceptor() = settingsInterceptor
}
