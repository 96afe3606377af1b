/*
 * Builds and holds, as one object for the whole process, the graph of services behind the widgets,
 * the Flutter bridge and the watch bridge. Almost every member is a lazy value or a plain getter,
 * so loading the object builds nothing; each service is built on first access, along with what it
 * needs, and is then reused. Data moves from the region-selected network module's remote providers
 * through the caches, the coordinator and DataRefreshService into WidgetModule and the bridges,
 * and all of them share one Gson, one Clock, one logger and one preferences provider.
 * provideContext must be set before almost any member is first read, and flutterPluginBinding
 * before widgetAppBridgeModule.
 */
package com.torvatec.native_extension_flutter_plugin.src.di

import android.content.Context
import android.content.SharedPreferences
import app.cache.WidgetCacheClearer
import app.countly.CountlyTracker
import app.countly.CountlyAnalytics
import app.device2.AndroidLocaleInfo
import app.device2.DateTimeHelper
import app.device2.FileLogger
import app.device2.Logger2
import app.device2.PowerStateLogger
import app.state.ArmingState
import app.state.ChargeState
import app.state.ContactState
import app.state.FeatureStatus
import app.state.HvacMode
import app.state.RoofType
import app.state.SecurityState
import app.state.ChargingConnectionType
import app.state.DoorOpenState
import app.state.WindowOpenState
import app.vehicle.tires.IssueCategory
import app.vehicle.tires.IssueType
import app.watch.WatchBridgeViewModel
import app.widget.errorcache.AppConfigCache
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.RemoteActionListCache
import app.widget.errorcache.RemoteToggleCache
import app.widget.errorcache.RemoteToggleDataCache
import app.widget.errorcache.TripsDataCache
import app.widget.errorcache.TripsDataCacheImpl
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleDataCacheImpl
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.VehicleStateDataCacheImpl
import app.widget.errorcache.WidgetErrorMessageCache
import app.widget.errorcache.WidgetErrorStoreImpl
import authstorage.AuthStore
import authstorage.SettingsPreferenceStorage
import clients.NetworkInterceptorModule
import com.torvatec.native_extension_flutter_plugin.src.adapters.BrandTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.CarViewTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.ChargingConnectionTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.ChargingStatusTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.ClimateControlActivityTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.DistanceUnitTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.DoorOpenStateAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.DriveTrainTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.HeadUnitTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.LscAndPrivacyStateAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.MappingStatusTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.RemoteActionResponseErrorTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.RemoteActionStatusTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.RemoteActionTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.RemoteServicesCapabilityTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.RoofOpenStateAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.RoofStateTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.SecurityOverviewModeTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.SecurityStateAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.TelematicsUnitTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.TripConsumptionUnitTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.TripStatusDataAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.VehicleTireStatusIssueCategoryTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.VehicleTireStatusIssueTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.VehicleTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.VolumeUnitTypeAdapter
import com.torvatec.native_extension_flutter_plugin.src.adapters.WindowOpenStateAdapter
import com.torvatec.native_extension_flutter_plugin.src.manager.AppDataCoordinatorImpl
import com.torvatec.native_extension_flutter_plugin.src.manager.AppPackageResolver
import com.torvatec.native_extension_flutter_plugin.src.manager.AppVersionProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.BrandIconFontProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.BrandFontProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.BrandSelection
import com.torvatec.native_extension_flutter_plugin.src.manager.BrandSettings
import com.torvatec.native_extension_flutter_plugin.src.manager.ChargingImageRendererImpl
import com.torvatec.native_extension_flutter_plugin.src.manager.ColorResolver
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.DateTextProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.DefaultUnitConverter
import com.torvatec.native_extension_flutter_plugin.src.manager.EnvironmentProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.IssueTextProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.IssueWidgetProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetOrientationManager
import com.torvatec.native_extension_flutter_plugin.src.manager.ProgressBarRendererImpl
import com.torvatec.native_extension_flutter_plugin.src.manager.ProgressBarRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.PackageEnvironmentResolver
import com.torvatec.native_extension_flutter_plugin.src.manager.RegionCapabilities
import com.torvatec.native_extension_flutter_plugin.src.manager.RegionDetector
import com.torvatec.native_extension_flutter_plugin.src.manager.RemainingMileageDataProviderImpl
import com.torvatec.native_extension_flutter_plugin.src.manager.RemoteServicesMapperImpl
import com.torvatec.native_extension_flutter_plugin.src.manager.RemoteServicesMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.RedirectResponseParser
import com.torvatec.native_extension_flutter_plugin.src.manager.ResponseUrlParser
import com.torvatec.native_extension_flutter_plugin.src.manager.RemainingMileageDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.StringProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.UnitConverter
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStorage
import com.torvatec.native_extension_flutter_plugin.src.manager.ColorValueProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleImageGeneratorImpl
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleImageSource
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleStatusIssueProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetMetaInfoManager
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetOrientationManagerImpl
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdaterImpl
import com.torvatec.native_extension_flutter_plugin.src.network.CnNetworkModule
import com.torvatec.native_extension_flutter_plugin.src.network.HkNetworkModule
import com.torvatec.native_extension_flutter_plugin.src.network.NetworkModuleGlobal
import com.torvatec.native_extension_flutter_plugin.src.network.RemoteProviders
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TogglesRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TripsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleDemandsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleImageRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleStateRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.security.ApproovSdk
import com.torvatec.native_extension_flutter_plugin.src.network.security.AttestationConfig
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.DriveTrainType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.HeadUnitType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.MappingStatusType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteActionResponseErrorType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteActionStatus
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteActionType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteServicesCapabilityType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TelematicsUnitType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripConsumptionUnitType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripStatusData
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.DataRefreshService
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.PeriodicApiDataUpdateWorkManager
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageDownloadService
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.flutter.embedding.engine.plugins.FlutterPlugin
import localization.StringManager
import localization.WidgetAppErrorProvider
import localization.WidgetErrorStateResolverImpl
import localization.WidgetErrorTextResolverImpl
import org.threeten.bp.Clock
import units.DistanceUnit
import units.VolumeUnitType

/**
 * As a Kotlin object it has one instance per process, created when first referenced. Each lazy
 * here uses the default synchronized mode, so two threads asking for the same service at once get
 * a single instance. If an initializer throws, nothing is cached and the next access runs it
 * again.
 */
object WidgetAppContainer {

    /**
     * The network module choice reads this instance. The same instance also goes to the
     * attestation config, the environment resolver, the error provider, analytics, the
     * interceptor, the status widget provider and widgetModule, so all of them ask one object
     * about the region.
     */
    private val regionManager: RegionCapabilities by lazy { RegionDetector(provideContext()) }
    /**
     * Only environmentManager takes this parser.
     */
    private val baseURLManager: RedirectResponseParser by lazy { ResponseUrlParser() }
    /**
     * These getters hold no value of their own. Each read goes through preferencesModule, so the
     * first read of any of them builds SecurePreferencesProvider with provideContext(). Each cache
     * and store below gets a different one of these files, so no two of them share a file.
     */
    private val cachePreferences: SharedPreferences get() = preferencesModule.cachePreferences
    private val defaultPreferences: SharedPreferences get() = preferencesModule.defaultPreferences
    private val lastTripPreferences: SharedPreferences get() = preferencesModule.lastTripPreferences
    private val vehiclePreferences: SharedPreferences get() = preferencesModule.vehiclePreferences
    private val tokenPreferences: SharedPreferences get() = preferencesModule.tokenPreferences
    private val statisticsPreferences: SharedPreferences get() = preferencesModule.statisticsPreferences
    private val widgetPreferences: SharedPreferences get() = preferencesModule.widgetPreferences
    private val settingsPreferences: SharedPreferences get() = preferencesModule.settingsPreferences
    private val userPreferences: SharedPreferences get() = preferencesModule.userPreferences
    /**
     * Built from appConfigDataCache, so the first brand lookup also builds the config cache, the
     * clock, gson and the statistics preferences. Analytics, DataRefreshService and the network
     * interceptor all receive this one instance.
     */
    private val brandManager: BrandSelection by lazy { BrandSettings(appConfigDataCache) }
    /**
     * This is the only source of the SharedPreferences getters above. Its first access calls
     * provideContext, so that property must already be set.
     */
    val preferencesModule: PreferencesProvider by lazy { SecurePreferencesProvider(provideContext()) }
    /**
     * One clock is shared by every cache, the coordinator and the global network module, so their
     * timestamps come from the same source. systemDefaultZone takes the zone at the moment this
     * lazy first runs, so a later change of the device zone does not reach this Clock.
     */
    private val clock: Clock by lazy { Clock.systemDefaultZone() }

    /**
     * Shared by the periodic work manager, DataRefreshService and the Flutter bridge, so all three
     * work through one instance.
     */
    private val widgetMetaInfoManager: WidgetMetaInfoManager by lazy {
        WidgetMetaInfoManager(
            provideContext(),
            widgetLogger
        )
    }
    /**
     * Only widgetModule receives it.
     */
    private val widgetRefreshManager: WidgetUpdaterImpl by lazy { WidgetUpdaterImpl(provideContext()) }
    /**
     * Needs only the context. Only widgetModule receives it.
     */
    private val mileageProgressBarManager: ProgressBarRenderer by lazy {
        ProgressBarRendererImpl(
            provideContext()
        )
    }
    /**
     * Only the periodic work manager takes it. Building it also builds widgetLogger, and with that
     * the config cache.
     */
    private val powerOptionsLogger: PowerStateLogger by lazy { PowerStateLogger(provideContext(), widgetLogger) }

    /**
     * None of its arguments reach networkModule, so building it does not force a region choice. It
     * still needs provideContext and pulls in widgetLogger, widgetMetaInfoManager and
     * powerOptionsLogger.
     */
    val periodicApiDataUpdateWorkManager: PeriodicApiDataUpdateWorkManager by lazy {
        PeriodicApiDataUpdateWorkManager(
            provideContext(),
            widgetMetaInfoManager,
            widgetLogger,
            powerOptionsLogger
        )
    }

    /**
     * This single Gson is passed to every cache and to AuthStore, so changing an adapter changes
     * how all of them convert that type. registerTypeAdapter binds each adapter to the exact class
     * given, not its subclasses. The pairing follows the registration, not the adapter name; for
     * example, ContactState is handled by RoofOpenStateAdapter.
     */
    val gson: Gson by lazy {
        // Each adapter instance is created here and is used only through this Gson. Types without
        // a registration fall back to Gson's default conversion.
        GsonBuilder()
            .registerTypeAdapter(DistanceUnit::class.java, DistanceUnitTypeAdapter())
            .registerTypeAdapter(DoorOpenState::class.java, DoorOpenStateAdapter())
            .registerTypeAdapter(WindowOpenState::class.java, WindowOpenStateAdapter())
            .registerTypeAdapter(
                IssueCategory::class.java,
                VehicleTireStatusIssueCategoryTypeAdapter()
            )
            .registerTypeAdapter(
                IssueType::class.java,
                VehicleTireStatusIssueTypeAdapter()
            )
            .registerTypeAdapter(
                ChargingConnectionType::class.java,
                ChargingConnectionTypeAdapter()
            )
            .registerTypeAdapter(
                ChargeState::class.java,
                ChargingStatusTypeAdapter()
            )
            .registerTypeAdapter(
                HvacMode::class.java,
                ClimateControlActivityTypeAdapter()
            )
            .registerTypeAdapter(
                FeatureStatus::class.java,
                LscAndPrivacyStateAdapter()
            )
            .registerTypeAdapter(
                ContactState::class.java,
                RoofOpenStateAdapter()
            )
            .registerTypeAdapter(
                RoofType::class.java,
                RoofStateTypeAdapter()
            )
            .registerTypeAdapter(
                ArmingState::class.java,
                SecurityOverviewModeTypeAdapter()
            )
            .registerTypeAdapter(SecurityState::class.java, SecurityStateAdapter())
            .registerTypeAdapter(VolumeUnitType::class.java, VolumeUnitTypeAdapter())
            .registerTypeAdapter(
                TripConsumptionUnitType::class.java,
                TripConsumptionUnitTypeAdapter()
            )
            .registerTypeAdapter(
                TripStatusData::class.java,
                TripStatusDataAdapter()
            )
            .registerTypeAdapter(
                DriveTrainType::class.java,
                DriveTrainTypeAdapter()
            )
            .registerTypeAdapter(
                RemoteServicesCapabilityType::class.java,
                RemoteServicesCapabilityTypeAdapter()
            )
            .registerTypeAdapter(
                VehicleType::class.java,
                VehicleTypeAdapter()
            )
            .registerTypeAdapter(
                TelematicsUnitType::class.java,
                TelematicsUnitTypeAdapter()
            )
            .registerTypeAdapter(
                MappingStatusType::class.java,
                MappingStatusTypeAdapter()
            )
            .registerTypeAdapter(
                BrandType::class.java,
                BrandTypeAdapter()
            )
            .registerTypeAdapter(
                HeadUnitType::class.java,
                HeadUnitTypeAdapter()
            )
            .registerTypeAdapter(
                RemoteActionResponseErrorType::class.java,
                RemoteActionResponseErrorTypeAdapter()
            )
            .registerTypeAdapter(
                RemoteActionType::class.java,
                RemoteActionTypeAdapter()
            )
            .registerTypeAdapter(
                RemoteActionStatus::class.java,
                RemoteActionStatusTypeAdapter()
            )
            .registerTypeAdapter(
                CarView::class.java,
                CarViewTypeAdapter()
            )
            .create()
    }
    /**
     * One instance serves both remainingMileageDataProvider and widgetModule.
     */
    private val stringManager: StringManager by lazy { WidgetErrorTextResolverImpl(provideContext()) }
    /**
     * FileLogger is built from appConfigDataCache, so neither AppConfigCache nor anything it is
     * built from (clock, statisticsPreferences, gson) may take widgetLogger. If one did, the two lazy
     * initializers would call each other on the same thread and recurse until the stack overflows.
     */
    val widgetLogger: Logger2 by lazy { FileLogger(appConfigDataCache) }
    /**
     * Only widgetModule takes it.
     */
    private val vehicleStatusIssueProvider: VehicleStatusIssueProvider by lazy {
        IssueTextProvider(
            provideContext(),
            widgetLogger
        )
    }
    /**
     * Building it pulls in attestationConfig and settingsPreferenceStorage. The same instance goes
     * into whichever network module variant is chosen, and no other member takes it.
     */
    private val attestationProvider: ApproovSdk by lazy {
        ApproovSdk(
            provideContext(),
            attestationConfig,
            settingsPreferenceStorage,
            widgetLogger
        )
    }
    /**
     * Reads region and environment, so its first access also builds environmentManager and,
     * through it, the user preferences file. Only attestationProvider takes it.
     */
    private val attestationConfig: AttestationConfig by lazy {
        AttestationConfig(
            provideContext(),
            regionManager,
            environmentManager,
            widgetLogger
        )
    }
    /**
     * The environment is resolved from the region, the redirect parser and userPreferences. It is
     * shared by attestationConfig and countlyAnalytics, so both get the same environment object.
     */
    private val environmentManager: EnvironmentProvider by lazy {
        PackageEnvironmentResolver(
            regionManager,
            baseURLManager,
            userPreferences,
            provideContext()
        )
    }
    /**
     * The central bitmap renderer. iconManager, vehicleStatusDataProvider, imageService and
     * widgetModule all draw with this instance, so every drawing uses the same fontManager and
     * colorManager.
     */
    private val bitmapManager: WidgetBitmapRenderer by lazy {
        VehicleImageGeneratorImpl(
            provideContext(),
            fontManager,
            colorManager
        )
    }
    /**
     * Wraps bitmapManager, so building it also builds the renderer and the renderer's font and
     * colour providers.
     */
    private val iconManager: VehicleImageSource by lazy { ChargingImageRendererImpl(bitmapManager) }
    /**
     * Built from vehicleDataCache. Only appDataCoordinator takes it.
     */
    private val fileManager: WidgetCacheClearer by lazy {
        WidgetCacheClearer(provideContext(), vehicleDataCache)
    }
    private val fontManager: BrandFontProvider by lazy { BrandIconFontProvider() }
    private val unitConversionProvider: UnitConverter by lazy { DefaultUnitConverter() }
    /**
     * Only dateManager takes it.
     */
    private val dateTimeManagerHelper: DateTimeHelper by lazy { AndroidLocaleInfo(provideContext()) }
    private val colorManager: ColorValueProvider by lazy { ColorResolver(provideContext()) }
    /**
     * Only widgetModule takes it.
     */
    private val schemeManager: ValueSupplier by lazy { AppPackageResolver(provideContext()) }
    private val dateManager: DateProvider by lazy {
        DateTextProvider(
            provideContext(),
            dateTimeManagerHelper
        )
    }
    /**
     * Takes no arguments. Only widgetModule uses it.
     */
    private val remoteControlManager: RemoteServicesMapper by lazy { RemoteServicesMapperImpl() }
    /**
     * Resolves error state from the auth settings, the region and the config cache. Only
     * widgetModule receives it.
     */
    private val widgetAppErrorProvider: WidgetAppErrorProvider by lazy {
        WidgetErrorStateResolverImpl(
            settingsPreferenceStorage,
            regionManager,
            appConfigDataCache,
            widgetLogger
        )
    }

    /**
     * An AuthStore on the settings preferences file, using the shared gson and logger.
     * Attestation, token storage, analytics, the coordinator, the interceptor, every network
     * module variant, the error provider and widgetModule all read this one store.
     */
    private val settingsPreferenceStorage: SettingsPreferenceStorage by lazy {
        AuthStore(
            settingsPreferences, provideContext(),
            gson, widgetLogger
        )
    }
    /**
     * Only the CnNetworkModule branch of networkModule reads it. Because it is lazy, it is never
     * built when the region selects another variant.
     */
    private val cnEncryptionManager: StringProvider by lazy {
        TokenStorage(
            settingsPreferenceStorage,
            provideContext()
        )
    }
    /**
     * Building it builds dataUpdateService, and with that the coordinator and the caches. It does
     * not build networkModule, since nothing in that chain takes a network member.
     */
    val widgetOrientationManager: WidgetOrientationManager by lazy {
        WidgetOrientationManagerImpl(
            provideContext(),
            dataUpdateService,
            widgetLogger
        )
    }
    /**
     * Built from environment, brand, region and auth settings. appDataCoordinator and widgetModule
     * share this instance.
     */
    private val countlyAnalytics: CountlyAnalytics by lazy {
        CountlyTracker(
            provideContext(), environmentManager,
            brandManager,
            regionManager, settingsPreferenceStorage
        )
    }
    /**
     * Combines stringManager with unitConversionProvider. Only widgetModule uses it.
     */
    private val remainingMileageDataProvider: RemainingMileageDataProvider by lazy {
        RemainingMileageDataProviderImpl(
            stringManager,
            unitConversionProvider
        )
    }
    /**
     * Shares bitmapManager, fontManager and iconManager with the rest of the graph, so it draws
     * with the same renderer that imageService and widgetModule use.
     */
    private val vehicleStatusDataProvider: WidgetDataProvider by lazy {
        IssueWidgetProvider(
            provideContext(),
            bitmapManager,
            fontManager,
            regionManager,
            iconManager
        )
    }
    /**
     * Reads vehicleImageRemoteProvider when it is first built, which forces networkModule and its
     * region choice. The provider is passed in once here and then kept.
     */
    private val imageDownloadService: ImageDownloadService by lazy {
        ImageDownloadService(
            vehicleImageRemoteProvider,
            provideContext(), widgetLogger
        )
    }
    /**
     * Shared by the Flutter bridge and widgetModule. Its first access reaches networkModule
     * through imageDownloadService, so the region must be readable and provideContext must already
     * be set.
     */
    val imageService: ImageService by lazy {
        ImageService(
            vehicleDataCache, imageDownloadService,
            bitmapManager, widgetLogger, provideContext()
        )
    }
    /**
     * A single refresh service used by widgetOrientationManager, the Flutter bridge and
     * widgetModule. It gets the coordinator, the brand, the logger and the caches it works with,
     * but no network provider, so building it does not choose a network module.
     */
    private val dataUpdateService: DataRefreshService by lazy {
        DataRefreshService(
            widgetLogger, widgetMetaInfoManager,
            appDataCoordinator, appConfigDataCache, tripsDataCache,
            vehicleDataCache, vehicleStateDataCache,
            widgetErrorMessageCache, remoteToggleDataCache,
            brandManager
        )
    }
    /**
     * Built only from clock, statisticsPreferences and gson. brandManager, widgetLogger, the error
     * provider, DataRefreshService and widgetModule all read this one instance.
     */
    private val appConfigDataCache: AppConfigDataCache by lazy {
        AppConfigCache(clock, statisticsPreferences, gson)
    }
    /**
     * Takes only widgetPreferences, with no clock, gson or logger. The coordinator,
     * DataRefreshService and widgetModule share it.
     */
    private val widgetErrorMessageCache: WidgetErrorMessageCache by lazy {
        WidgetErrorStoreImpl(
            widgetPreferences
        )
    }
    /**
     * Stores through tokenPreferences with the shared clock, gson and logger. The coordinator,
     * DataRefreshService and widgetModule share it.
     */
    private val vehicleStateDataCache: VehicleStateDataCache by lazy {
        VehicleStateDataCacheImpl(
            clock,
            tokenPreferences, gson, widgetLogger
        )
    }
    private val remoteActionDataCache: RemoteActionListCache by lazy {
        RemoteActionListCache(
            clock,
            cachePreferences, gson, widgetLogger
        )
    }
    /**
     * fileManager, imageService, the coordinator, DataRefreshService and widgetModule all receive
     * this one cache object.
     */
    private val vehicleDataCache: VehicleDataCache by lazy {
        VehicleDataCacheImpl(
            clock, vehiclePreferences, gson,
            widgetLogger
        )
    }
    /**
     * A trips cache on lastTripPreferences. The coordinator, DataRefreshService and widgetModule
     * share it.
     */
    private val tripsDataCache: TripsDataCache by lazy {
        TripsDataCacheImpl(
            clock, lastTripPreferences, gson,
            widgetLogger
        )
    }
    /**
     * The TokenStateListener passed to every network module variant and to DataRefreshService, so
     * the network side and the refresh side report into one coordinator. None of its own arguments
     * is a network member, so it can be built before networkModule exists.
     */
    private val appDataCoordinator: TokenStateListener by lazy {
        AppDataCoordinatorImpl(
            countlyAnalytics,
            settingsPreferenceStorage, widgetLogger, clock, vehicleDataCache,
            tripsDataCache, vehicleStateDataCache,
            widgetErrorMessageCache,
            fileManager
        )
    }
    /**
     * Built only from clock and defaultPreferences. DataRefreshService and widgetModule receive
     * it, and among the network module variants only the global one does.
     */
    private val remoteToggleDataCache: RemoteToggleDataCache by lazy {
        RemoteToggleCache(
            clock, defaultPreferences
        )
    }
    /**
     * Worked trace: if supportsTrips() is true, NetworkModuleGlobal is built even when
     * supportsRemoteStart() is also true. Trips false with remote start true gives
     * CnNetworkModule, and both false gives HkNetworkModule. The choice is made once, on first
     * access, and kept for the life of the process. The interceptor is created inside this
     * initializer with its own AppVersionProvider, and only the chosen variant holds it.
     */
    private val networkModule: RemoteProviders by lazy {
        val interceptorModule = NetworkInterceptorModule(
            regionManager, brandManager,
            AppVersionProvider(provideContext()), settingsPreferenceStorage, widgetLogger
        )

        // The network module variant depends on the capabilities of the current region.
        if (regionManager.supportsTrips()) {
            // Only this variant takes clock and remoteToggleDataCache.
            NetworkModuleGlobal(
                settingsPreferenceStorage, clock, widgetLogger,
                appDataCoordinator, interceptorModule, attestationProvider,
                remoteToggleDataCache
            )
        } else if (regionManager.supportsRemoteStart()) {
            // Only this variant takes cnEncryptionManager, so that lazy is built only on this
            // path.
            CnNetworkModule(
                settingsPreferenceStorage, cnEncryptionManager,
                appDataCoordinator, interceptorModule, attestationProvider, widgetLogger
            )
        } else {
            // The fallback when the region supports neither trips nor remote start.
            HkNetworkModule(
                settingsPreferenceStorage, appDataCoordinator,
                interceptorModule, attestationProvider, widgetLogger
            )
        }
    }

    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException, so it must be
     * set before any initializer that calls it runs. Each lazy calls it once at build time and
     * keeps the Context it got, so replacing the function later only affects members that have not
     * yet been built.
     */
    lateinit var provideContext: () -> Context
    /**
     * Read only when widgetAppBridgeModule is first built. If it is still null then,
     * requireNotNull throws IllegalArgumentException; because the lazy caches nothing on failure,
     * a later access after it is set succeeds. Once the bridge is built it keeps the binding it
     * got, so clearing this field afterwards does not reach the bridge.
     */
    var flutterPluginBinding: FlutterPlugin.FlutterPluginBinding? = null

    /**
     * Shares dataUpdateService, imageService and widgetMetaInfoManager with the rest of the graph.
     * Building it reaches networkModule through imageService.
     */
    val widgetAppBridgeModule: WidgetAppBridgeModule by lazy {
        WidgetAppBridgeModule(
            requireNotNull(flutterPluginBinding),
            dataUpdateService, imageService, widgetMetaInfoManager,
        )
    }

    /**
     * Takes no arguments, and no other member here depends on it.
     */
    val watchBridgeViewModel: WatchBridgeViewModel by lazy { WatchBridgeViewModel() }
    /**
     * These provider getters store nothing. Each read goes to networkModule, so the first read
     * triggers the region choice and every later read uses that same module.
     */
    private val togglesRemoteProvider: TogglesRemoteProvider
        get() = networkModule.togglesProvider
    private val tripsRemoteProvider: TripsRemoteProvider
        get() = networkModule.tripsProvider

    /**
     * Its first access builds most of the graph, including networkModule through the four
     * remote-provider getters. Each provider is read once here and kept by WidgetModule. It shares
     * dataUpdateService, imageService and every cache with the bridges and the coordinator.
     */
    val widgetModule: WidgetModule by lazy {
        WidgetModule(
            tripsRemoteProvider, togglesRemoteProvider,
            vehicleDemandsRemoteProvider, vehicleStateRemoteProvider,
            settingsPreferenceStorage, regionManager,
            widgetLogger, stringManager, appConfigDataCache,
            widgetAppErrorProvider, remainingMileageDataProvider,
            iconManager, vehicleStatusIssueProvider,
            vehicleStatusDataProvider, remoteControlManager, dateManager,
            bitmapManager, colorManager, schemeManager, countlyAnalytics, tripsDataCache,
            widgetErrorMessageCache,
            vehicleDataCache,
            vehicleStateDataCache,
            remoteToggleDataCache,
            unitConversionProvider,
            mileageProgressBarManager,
            widgetRefreshManager, imageService, dataUpdateService
        )
    }
    /**
     * Read only when widgetModule is built.
     */
    private val vehicleDemandsRemoteProvider: VehicleDemandsRemoteProvider
        get() = networkModule.vehicleDemandsProvider
    /**
     * Read only by imageDownloadService, when it is built.
     */
    private val vehicleImageRemoteProvider: VehicleImageRemoteProvider
        get() = networkModule.vehicleImageProvider
    /**
     * Read only when widgetModule is built.
     */
    private val vehicleStateRemoteProvider: VehicleStateRemoteProvider
        get() = networkModule.vehicleStateProvider
}
