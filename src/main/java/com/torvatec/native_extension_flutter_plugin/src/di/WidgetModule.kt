/*
 * Builds the object graph behind the widgets: two data update services that receive the remote
 * providers and caches, and a BMW and a Mini view model for each of six widget kinds. Every member
 * is a Kotlin lazy property. Reading one builds it, along with any lazy member it refers to, such
 * as backgroundProvider or setDurationTimeProvider, and later reads return that same instance. One
 * VehicleDataCache instance goes to both update services and every view model, and one
 * WidgetErrorMessageCache goes to every view model. The only runtime decision is the region check
 * that picks which vehicle status update service is built.
 */
package com.torvatec.native_extension_flutter_plugin.src.di

import authstorage.SettingsPreferenceStorage
import app.countly.CountlyAnalytics
import app.device2.Logger2
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.RemoteToggleDataCache
import app.widget.errorcache.TripsDataCache
import app.widget.errorcache.VehicleDataCache
import app.widget.errorcache.VehicleStateDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import localization.StringManager
import localization.WidgetAppErrorProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.DurationTimeProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.DateProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.RegionCapabilities
import com.torvatec.native_extension_flutter_plugin.src.manager.RemoteServicesMapper
import com.torvatec.native_extension_flutter_plugin.src.manager.RemainingMileageDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.UnitConverter
import com.torvatec.native_extension_flutter_plugin.src.manager.TripDurationFormatter
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleStatusIssueProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.ColorValueProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.ValueSupplier
import com.torvatec.native_extension_flutter_plugin.src.manager.ProgressBarRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.VehicleImageSource
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetDataProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageGenerator
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetImageRenderer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetUpdater
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TogglesRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TripsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleDemandsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleStateRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain.BMWRemoteControlWidgetViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain.MiniRemoteControlWidgetViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain.BMWLastTripViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain.MiniLastTripViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain.BMWRemainingMileageViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain.MiniRemainingMileageViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.domain.BMWTripStatisticsViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.domain.MiniTripStatisticsViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.BMWBridaZaViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain.MiniBridaZaViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.BMWVehicleStatusViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain.MiniVehicleStatusViewModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.DataRefreshService
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.api.TripsApiUpdateService
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.api.VehicleStatusApiUpdateService
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.api.VehicleStatusApiUpdateServiceCN
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.api.WidgetDataUpdateApi
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageService

/**
 * Nothing is built in the constructor. The parameters are only captured by the lazy blocks below,
 * so each service or view model, and everything it needs, is created on first read and then
 * reused.
 */
class WidgetModule(
    tripsRemoteProvider: TripsRemoteProvider,
    togglesRemoteProvider: TogglesRemoteProvider,
    vehicleDemandsRemoteProvider: VehicleDemandsRemoteProvider,
    vehicleStateRemoteProvider: VehicleStateRemoteProvider,
    settingsPreferenceStorage: SettingsPreferenceStorage,
    regionManager: RegionCapabilities,
    widgetLogger: Logger2,
    stringManager: StringManager,
    appConfigDataCache: AppConfigDataCache,
    widgetAppErrorProvider: WidgetAppErrorProvider,
    remainingMileageDataProvider: RemainingMileageDataProvider,
    iconManager: VehicleImageSource,
    vehicleStatusIssueProvider: VehicleStatusIssueProvider,
    vehicleStatusDataProvider: WidgetDataProvider,
    remoteControlManager: RemoteServicesMapper,
    dateManager: DateProvider,
    bitmapManager: WidgetBitmapRenderer,
    colorManager: ColorValueProvider,
    schemeManager: ValueSupplier,
    countlyAnalytics: CountlyAnalytics,
    tripsDataCache: TripsDataCache,
    widgetErrorMessageCache: WidgetErrorMessageCache,
    vehicleDataCache: VehicleDataCache,
    vehicleStateDataCache: VehicleStateDataCache,
    remoteToggleDataCache: RemoteToggleDataCache,
    unitConversionProvider: UnitConverter,
    mileageProgressBarManager: ProgressBarRenderer,
    widgetRefreshManager: WidgetUpdater,
    imageService: ImageService,
    dataUpdateService: DataRefreshService
) {

    /**
     * Declared as the WidgetDataUpdateApi interface, so callers see the same type whichever
     * implementation the region check picks. Kotlin's default lazy is synchronized, so concurrent
     * first reads from several threads still build a single service. If the constructor throws,
     * the exception reaches the caller and the next read runs the block again.
     */
    val vehicleStatusApiUpdateService: WidgetDataUpdateApi by lazy {
        // supportsTrips() is read only on first access, and a later change in the region
        // capabilities does not replace the service already built. For example, a region where it
        // returns false gets VehicleStatusApiUpdateServiceCN, and only that branch passes
        // remoteToggleDataCache and togglesRemoteProvider.
        if (regionManager.supportsTrips()) {
            // Takes the state and demands providers, the vehicle state and vehicle caches, the
            // settings storage, the refresh service and the logger. These are the same arguments
            // the other branch passes, minus the toggle cache and toggle provider.
            VehicleStatusApiUpdateService(
                vehicleStateRemoteProvider,
                vehicleDemandsRemoteProvider,
                vehicleStateDataCache,
                vehicleDataCache,
                settingsPreferenceStorage,
                dataUpdateService,
                widgetLogger
            )
        } else {
            // The CN variant also loads the remote toggles.
            VehicleStatusApiUpdateServiceCN(
                vehicleStateRemoteProvider,
                vehicleDemandsRemoteProvider,
                vehicleStateDataCache,
                vehicleDataCache,
                remoteToggleDataCache,
                settingsPreferenceStorage,
                togglesRemoteProvider,
                dataUpdateService,
                widgetLogger
            )
        }
    }
    /**
     * Built with no region check, unlike the vehicle status service, and exposed as its concrete
     * type. It shares vehicleDataCache with the status service and tripsDataCache with the last
     * trip and trip statistics view models.
     */
    val tripsApiUpdateService: TripsApiUpdateService by lazy {
        // Also receives appConfigDataCache. Neither update service is given
        // widgetErrorMessageCache, which goes only to the view models.
        TripsApiUpdateService(
            tripsRemoteProvider,
            vehicleDataCache,
            tripsDataCache,
            appConfigDataCache,
            dataUpdateService,
            widgetLogger
        )
    }
    /**
     * One formatter, built from the string manager and shared by the BMW and Mini last trip view
     * models. No other member reads it.
     */
    val setDurationTimeProvider: DurationTimeProvider by lazy { TripDurationFormatter(stringManager) }
    /**
     * A single WidgetImageGenerator shared by all twelve view models. Every view model block reads
     * it, so whichever view model is requested first triggers its construction, and every later
     * view model gets the same instance.
     */
    val backgroundProvider: WidgetImageRenderer by lazy {
        // The generator receives only the bitmap, date and color collaborators and none of the
        // caches.
        WidgetImageGenerator(
            bitmapManager,
            dateManager,
            colorManager
        )
    }
    /**
     * BMW last trip: gets the bitmap renderer but, unlike the Mini version, no app config cache.
     * It receives tripsDataCache and vehicleDataCache, the same instances the trips update service
     * is given.
     */
    val lastTripViewModel: BMWLastTripViewModel by lazy {
        BMWLastTripViewModel(
            bitmapManager = bitmapManager,
            backgroundProvider = backgroundProvider,
            dateManager = dateManager,
            setDurationTimeProvider = setDurationTimeProvider,
            schemeManager = schemeManager,
            stringManager = stringManager,
            widgetAppErrorProvider = widgetAppErrorProvider,
            countlyAnalytics = countlyAnalytics,
            widgetRefreshManager = widgetRefreshManager,
            widgetLogger = widgetLogger,
            tripsDataCache = tripsDataCache,
            vehicleDataCache = vehicleDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
    /**
     * BMW remote control: built with remoteControlManager and imageService. Of the caches it takes
     * only vehicleDataCache, appConfigDataCache and the error message cache, with no trips or
     * vehicle state cache.
     */
    val remoteControlWidgetViewModel: BMWRemoteControlWidgetViewModel by lazy {
        BMWRemoteControlWidgetViewModel(
            backgroundProvider = backgroundProvider,
            bitmapManager = bitmapManager,
            remoteControlManager = remoteControlManager,
            stringManager = stringManager,
            schemeManager = schemeManager,
            widgetAppErrorProvider = widgetAppErrorProvider,
            countlyAnalytics = countlyAnalytics,
            widgetRefreshManager = widgetRefreshManager,
            vehicleDataCache = vehicleDataCache,
            imageService = imageService,
            widgetLogger = widgetLogger,
            appConfigDataCache = appConfigDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
    /**
     * Mini remote control: takes the same thirteen dependencies as the BMW remote control, listed
     * in another order. Because they are named arguments, the order has no effect.
     */
    val miniRemoteControlWidgetViewModel: MiniRemoteControlWidgetViewModel by lazy {
        MiniRemoteControlWidgetViewModel(
            backgroundProvider = backgroundProvider,
            bitmapManager = bitmapManager,
            remoteControlManager = remoteControlManager,
            stringManager = stringManager,
            schemeManager = schemeManager,
            countlyAnalytics = countlyAnalytics,
            widgetRefreshManager = widgetRefreshManager,
            widgetAppErrorProvider = widgetAppErrorProvider,
            vehicleDataCache = vehicleDataCache,
            imageService = imageService,
            widgetLogger = widgetLogger,
            appConfigDataCache = appConfigDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
    /**
     * Mini last trip: unlike the BMW one, it gets appConfigDataCache and no bitmapManager. It
     * shares setDurationTimeProvider and backgroundProvider with the BMW instance whenever both
     * have been read.
     */
    val miniLastTripViewModel: MiniLastTripViewModel by lazy {
        MiniLastTripViewModel(
            dateManager = dateManager,
            setDurationTimeProvider = setDurationTimeProvider,
            schemeManager = schemeManager,
            widgetAppErrorProvider = widgetAppErrorProvider,
            stringManager = stringManager,
            backgroundProvider = backgroundProvider,
            countlyAnalytics = countlyAnalytics,
            widgetRefreshManager = widgetRefreshManager,
            widgetLogger = widgetLogger,
            tripsDataCache = tripsDataCache,
            appConfigDataCache = appConfigDataCache,
            vehicleDataCache = vehicleDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
    /**
     * BMW remaining mileage: one of only two view models given unitConversionProvider. It also
     * takes vehicleStateDataCache, which the vehicle status update service receives in either
     * region branch.
     */
    val remainingMileageViewModel: BMWRemainingMileageViewModel by lazy {
        BMWRemainingMileageViewModel(
            bitmapManager = bitmapManager,
            iconManager = iconManager,
            remainingMileageDataProvider = remainingMileageDataProvider,
            dateManager = dateManager,
            stringManager = stringManager,
            backgroundProvider = backgroundProvider,
            countlyAnalytics = countlyAnalytics,
            schemeManager = schemeManager,
            unitConversionProvider = unitConversionProvider,
            widgetAppErrorProvider = widgetAppErrorProvider,
            widgetRefreshManager = widgetRefreshManager,
            widgetLogger = widgetLogger,
            appConfigDataCache = appConfigDataCache,
            vehicleDataCache = vehicleDataCache,
            vehicleStateDataCache = vehicleStateDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
    /**
     * Mini remaining mileage: the same sixteen dependencies as the BMW version, in a different
     * order that named arguments make irrelevant.
     */
    val miniRemainingMileageViewModel: MiniRemainingMileageViewModel by lazy {
        MiniRemainingMileageViewModel(
            bitmapManager = bitmapManager,
            iconManager = iconManager,
            remainingMileageDataProvider = remainingMileageDataProvider,
            dateManager = dateManager,
            stringManager = stringManager,
            schemeManager = schemeManager,
            backgroundProvider = backgroundProvider,
            countlyAnalytics = countlyAnalytics,
            unitConversionProvider = unitConversionProvider,
            widgetAppErrorProvider = widgetAppErrorProvider,
            widgetRefreshManager = widgetRefreshManager,
            widgetLogger = widgetLogger,
            appConfigDataCache = appConfigDataCache,
            vehicleDataCache = vehicleDataCache,
            vehicleStateDataCache = vehicleStateDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
    /**
     * BMW trip statistics: gets bitmapManager but no appConfigDataCache, the reverse of the Mini
     * version. It gets no setDurationTimeProvider, which only the last trip view models use.
     */
    val tripStatisticsViewModel: BMWTripStatisticsViewModel by lazy {
        BMWTripStatisticsViewModel(
            backgroundProvider = backgroundProvider,
            stringManager = stringManager,
            schemeManager = schemeManager,
            bitmapManager = bitmapManager,
            widgetAppErrorProvider = widgetAppErrorProvider,
            dateManager = dateManager,
            countlyAnalytics = countlyAnalytics,
            widgetRefreshManager = widgetRefreshManager,
            widgetLogger = widgetLogger,
            tripsDataCache = tripsDataCache,
            vehicleDataCache = vehicleDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
    /**
     * Mini trip statistics: gets appConfigDataCache and no bitmap renderer. Both statistics view
     * models take tripsDataCache, the instance the trips update service also holds.
     */
    val miniTripStatisticsViewModel: MiniTripStatisticsViewModel by lazy {
        MiniTripStatisticsViewModel(
            backgroundProvider = backgroundProvider,
            stringManager = stringManager,
            schemeManager = schemeManager,
            widgetAppErrorProvider = widgetAppErrorProvider,
            dateManager = dateManager,
            countlyAnalytics = countlyAnalytics,
            widgetRefreshManager = widgetRefreshManager,
            widgetLogger = widgetLogger,
            tripsDataCache = tripsDataCache,
            appConfigDataCache = appConfigDataCache,
            vehicleDataCache = vehicleDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
    /**
     * BMW vehicle status: the issue and data providers are passed by name here, so their order
     * does not matter. It also gets imageService and vehicleStateDataCache.
     */
    val vehicleStatusViewModel: BMWVehicleStatusViewModel by lazy {
        BMWVehicleStatusViewModel(
            bitmapManager = bitmapManager,
            dateManager = dateManager,
            backgroundProvider = backgroundProvider,
            stringManager = stringManager,
            schemeManager = schemeManager,
            vehicleStatusIssueProvider = vehicleStatusIssueProvider,
            vehicleStatusDataProvider = vehicleStatusDataProvider,
            widgetLogger = widgetLogger,
            countlyAnalytics = countlyAnalytics,
            widgetAppErrorProvider = widgetAppErrorProvider,
            widgetRefreshManager = widgetRefreshManager,
            imageService = imageService,
            appConfigDataCache = appConfigDataCache,
            vehicleDataCache = vehicleDataCache,
            vehicleStateDataCache = vehicleStateDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
    /**
     * Mini vehicle status: receives the same sixteen dependencies as the BMW version.
     */
    val miniVehicleStatusViewModel: MiniVehicleStatusViewModel by lazy {
        // The first ten arguments are positional and bind by the constructor's parameter order.
        // Here vehicleStatusDataProvider comes before vehicleStatusIssueProvider, the opposite of
        // the BMW block. Any reordering of those constructor parameters must be mirrored here, and
        // the compiler catches it only where the swapped parameters have different types. The last
        // six arguments are named.
        MiniVehicleStatusViewModel(
            bitmapManager,
            dateManager,
            backgroundProvider,
            stringManager,
            vehicleStatusDataProvider,
            vehicleStatusIssueProvider,
            widgetAppErrorProvider,
            widgetLogger,
            schemeManager,
            countlyAnalytics,
            widgetRefreshManager = widgetRefreshManager,
            imageService = imageService,
            appConfigDataCache = appConfigDataCache,
            vehicleDataCache = vehicleDataCache,
            vehicleStateDataCache = vehicleStateDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
    /**
     * Takes the widest set in this module, nineteen dependencies. It combines the vehicle status
     * providers, the remote control mapper, the remaining mileage provider and the icon source.
     * mileageProgressBarManager is passed to it and to no other member, and no countlyAnalytics is
     * passed.
     */
    val bridaZaViewModel: BMWBridaZaViewModel by lazy {
        BMWBridaZaViewModel(
            bitmapManager = bitmapManager,
            backgroundProvider = backgroundProvider,
            widgetAppErrorProvider = widgetAppErrorProvider,
            stringManager = stringManager,
            vehicleStatusIssueProvider = vehicleStatusIssueProvider,
            vehicleStatusDataProvider = vehicleStatusDataProvider,
            iconManager = iconManager,
            schemeManager = schemeManager,
            dateManager = dateManager,
            remoteControlManager = remoteControlManager,
            remainingMileageDataProvider = remainingMileageDataProvider,
            mileageProgressBarManager = mileageProgressBarManager,
            widgetRefreshManager = widgetRefreshManager,
            imageService = imageService,
            widgetLogger = widgetLogger,
            vehicleDataCache = vehicleDataCache,
            appConfigDataCache = appConfigDataCache,
            vehicleStateDataCache = vehicleStateDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
    /**
     * Gets the same arguments as the BMW version except mileageProgressBarManager, eighteen in
     * all, and likewise no countlyAnalytics.
     */
    val miniBridaZaViewModel: MiniBridaZaViewModel by lazy {
        MiniBridaZaViewModel(
            bitmapManager = bitmapManager,
            backgroundProvider = backgroundProvider,
            widgetAppErrorProvider = widgetAppErrorProvider,
            stringManager = stringManager,
            vehicleStatusIssueProvider = vehicleStatusIssueProvider,
            vehicleStatusDataProvider = vehicleStatusDataProvider,
            iconManager = iconManager,
            schemeManager = schemeManager,
            dateManager = dateManager,
            remoteControlManager = remoteControlManager,
            remainingMileageDataProvider = remainingMileageDataProvider,
            widgetRefreshManager = widgetRefreshManager,
            imageService = imageService,
            widgetLogger = widgetLogger,
            vehicleDataCache = vehicleDataCache,
            appConfigDataCache = appConfigDataCache,
            vehicleStateDataCache = vehicleStateDataCache,
            widgetErrorMessageCache = widgetErrorMessageCache
        )
    }
}
