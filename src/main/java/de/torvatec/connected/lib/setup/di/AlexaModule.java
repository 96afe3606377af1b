/*
 * Each provide method builds one dependency, either from the three constructor arguments or from
 * other dependencies passed in as parameters. Whoever calls these methods decides the wiring and
 * its order. Preferences come before the two storage services, and the car communicator, service
 * handler and validator come before the handlers that take them. Most methods return a new object
 * on each call, so two consumers share one instance only if the caller hands both the same result.
 */
package de.torvatec.connected.lib.setup.di;

import android.content.Context;

import de.torvatec.connected.lib.alexa_in_car.car.AlexaVehicleCommunicator;
import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator;
import de.torvatec.connected.lib.alexa_in_car.directives.AudioPlayerDirectiveHandler;
import de.torvatec.connected.lib.alexa_in_car.directives.IAudioPlayerDirectiveHandler;
import de.torvatec.connected.lib.alexa_in_car.events.AvsAudioPlayerEventHandler;
import de.torvatec.connected.lib.alexa_in_car.events.AvsEventMessenger;
import de.torvatec.connected.lib.alexa_in_car.events.IAvsAudioPlayerEventHandler;
import de.torvatec.connected.lib.alexa_in_car.events.IAvsEventMessenger;
import de.torvatec.connected.lib.alexa_in_car.events.validation.AudioPlayerStateValidator;
import de.torvatec.connected.lib.alexa_in_car.events.validation.IAudioPlayerStateValidator;
import de.torvatec.connected.lib.alexa_in_car.speech.AlexaErrorMessageLastSyncStorageService;
import de.torvatec.connected.lib.alexa_in_car.speech.AlexaLanguageStorageService;
import de.torvatec.connected.lib.alexa_in_car.speech.AlexaPlaybackErrorHandlerService;
import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaErrorMessageLastSyncStorageService;
import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaLanguageStorageService;
import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaPlaybackErrorHandlerService;
import de.torvatec.connected.lib.apis.avs.AvsPrerecordedAudioApiProxy;
import de.torvatec.connected.lib.apis.avs.IAvsApi;
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerItemFactory;
import de.torvatec.connected.lib.apis.avs.models.IAudioPlayerItemFactory;
import de.torvatec.connected.lib.audio.player.IAudioPlayer;
import de.torvatec.connected.lib.audio.services.AudioPlayerServiceHandler;
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler;
import de.torvatec.connected.lib.audio.source.AudioSourceHandler;
import de.torvatec.connected.lib.audio.source.BluetoothDeviceInfoProvider;
import de.torvatec.connected.lib.audio.source.IAudioOutputHandler;
import de.torvatec.connected.lib.audio.source.IAudioSourceHandler;
import de.torvatec.connected.lib.audio.source.IBluetoothDeviceInfoProvider;
import de.torvatec.connected.lib.audio.volume.AudioManagerService;
import de.torvatec.connected.lib.audio.volume.AudioVolumeChangeHandler;
import de.torvatec.connected.lib.audio.volume.AudioVolumeNotificationHandler;
import de.torvatec.connected.lib.audio.volume.IAudioManagerService;
import de.torvatec.connected.lib.audio.volume.IAudioVolumeChangeHandler;
import de.torvatec.connected.lib.audio.volume.IAudioVolumeNotificationHandler;
import de.torvatec.connected.lib.logging.IAlexaAnalytics;
import de.torvatec.connected.lib.setup.AlexaStreamingFacade;
import de.torvatec.connected.lib.setup.IAlexaStreamingFacade;
import de.torvatec.connected.lib.setup.IUserEventsProvider;
import de.torvatec.connected.lib.setup.mocking.MockFeatureToggle;
import de.torvatec.connected.lib.setup.mocking.MockUserEventsProvider;
import de.torvatec.connected.lib.util.ConnectivityProvider;
import de.torvatec.connected.lib.util.ExponentialBackoffPolicy;
import de.torvatec.connected.lib.util.IBackoffPolicy;
import de.torvatec.connected.lib.util.IConnectivityProvider;
import de.torvatec.connected.lib.util.IDynamicFeatureToggle;
import de.torvatec.connected.lib.util.IPreferences;
import de.torvatec.connected.lib.util.SimpleSharedPreferences;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Provides the Alexa side of the library: the car communicator, the directive and event handling
 * against the caller's AVS API, the error prompts and the volume and audio source watch.
 */
public final class AlexaModule {
    /**
     * Name given to SimpleSharedPreferences; the language and last-sync storage services read and
     * write through preferences built with it.
     */
    private static final String PREFERENCES_NAME = "alexa_in_car";

    /**
     * These three are stored as given and handed out unchanged by provideAvsApi, provideContext
     * and provideIpaAnalytics.
     */
    private final IAvsApi avsApi;
    private final Context context;
    private final IAlexaAnalytics analytics;

    public AlexaModule(IAvsApi avsApi, Context context, IAlexaAnalytics analytics) {
        this.avsApi = avsApi;
        this.context = context;
        this.analytics = analytics;
    }

    /**
     * A new mock toggle on each call; the facade uses whatever toggle it is given.
     */
    public IDynamicFeatureToggle<Boolean> provideAlexaToggle() {
        return new MockFeatureToggle();
    }

    /**
     * A new communicator per call. The directive handler, error handler, volume handler, audio
     * source handler and facade each take one, and they talk to the same communicator only if
     * given the same instance.
     */
    public IAlexaCarCommunicator provideAlexaCarCommunicator() {
        return new AlexaVehicleCommunicator();
    }

    public IAvsApi provideAvsApi() {
        return avsApi;
    }

    public Context provideContext() {
        return context;
    }

    /**
     * A fresh container per call. The event messenger, event handler and volume handler each take
     * one, so whether their subscriptions are disposed together depends on whether they got the
     * same container.
     */
    public CompositeDisposable provideDisposables() {
        return new CompositeDisposable();
    }

    public IAlexaAnalytics provideIpaAnalytics() {
        return analytics;
    }

    /**
     * Uses the context parameter rather than the field, so the caller picks the context behind the
     * preferences.
     */
    public IPreferences providePreferences(Context context) {
        return new SimpleSharedPreferences(context, PREFERENCES_NAME);
    }

    /**
     * The handler starts the player service only when its loadedPlayer is first subscribed, not
     * here. Many providers below take this handler; they see one service and one player only if
     * they share this instance.
     */
    public IAudioPlayerServiceHandler provideAudioPlayerServiceHandler(Context context, IAudioPlayer audioPlayer) {
        return new AudioPlayerServiceHandler(context, audioPlayer);
    }

    /**
     * Items made by this factory throw when a Play directive carries no audio item.
     */
    public IAudioPlayerItemFactory provideAudioPlayerItemFactory() {
        return new AudioPlayerItemFactory();
    }

    public IAudioPlayerStateValidator provideAudioPlayerStateValidator() {
        // The validator receives a method reference to the wall clock instead of a fixed
        // timestamp, so each time it calls it, it gets the time of that moment.
        return new AudioPlayerStateValidator(System::currentTimeMillis);
    }

    /**
     * Passing the instance from providePreferences puts the language under PREFERENCES_NAME,
     * alongside the last-sync date.
     */
    public IAlexaLanguageStorageService provideAlexaLanguageStorageService(IPreferences preferences) {
        return new AlexaLanguageStorageService(preferences);
    }

    public IAlexaErrorMessageLastSyncStorageService provideAlexaErrorMessageLastSyncStorageService(
            IPreferences preferences) {
        return new AlexaErrorMessageLastSyncStorageService(preferences);
    }

    /**
     * Needs the communicator, service handler, item factory, validator and language storage built
     * first. The audio output handler is a parameter that no method of this module returns, so it
     * is supplied from outside.
     */
    public IAudioPlayerDirectiveHandler provideAudioPlayerDirectiveHandler(
            IAlexaCarCommunicator alexaCarCommunicator, IAvsApi avsApi,
            IAudioPlayerServiceHandler audioPlayerServiceHandler, IAudioPlayerItemFactory audioPlayerItemFactory,
            IAudioPlayerStateValidator audioPlayerStateValidator,
            IAlexaLanguageStorageService alexaLanguageStorageService, IAlexaAnalytics alexaAnalytics,
            IAudioOutputHandler audioOutputHandler) {
        return new AudioPlayerDirectiveHandler(alexaCarCommunicator, avsApi, audioPlayerServiceHandler,
                audioPlayerItemFactory, audioPlayerStateValidator, alexaLanguageStorageService, alexaAnalytics,
                audioOutputHandler);
    }

    /**
     * A new policy per call, handed to the event messenger below.
     */
    public IBackoffPolicy provideBackoffGeneratorService() {
        return new ExponentialBackoffPolicy();
    }

    /**
     * Takes the same service handler and validator as the directive handler. It must exist before
     * provideAvsAudioPlayerEventHandler, which needs both the messenger and the directive handler.
     */
    public IAvsEventMessenger provideAvsAudioPlayerEventsDispatcherService(IAvsApi avsApi,
            IBackoffPolicy backoffPolicy, IAudioPlayerServiceHandler audioPlayerServiceHandler,
            IAudioPlayerStateValidator audioPlayerStateValidator, CompositeDisposable disposables,
            IAlexaAnalytics alexaAnalytics) {
        return new AvsEventMessenger(avsApi, backoffPolicy, audioPlayerServiceHandler, audioPlayerStateValidator,
                disposables, alexaAnalytics);
    }

    public IAvsAudioPlayerEventHandler provideAvsAudioPlayerEventHandler(
            IAudioPlayerServiceHandler audioPlayerServiceHandler, IAvsEventMessenger avsEventMessenger,
            IAudioPlayerDirectiveHandler audioPlayerDirectiveHandler, CompositeDisposable disposables) {
        // The event handler depends on the messenger and directive handler made above, so those
        // two providers run before this one.
        return new AvsAudioPlayerEventHandler(audioPlayerServiceHandler, avsEventMessenger,
                audioPlayerDirectiveHandler, disposables);
    }

    public IConnectivityProvider provideConnectivityProvider(Context context) {
        return new ConnectivityProvider(context);
    }

    /**
     * The error prompts are kept in the app's internal files folder.
     */
    public IAlexaPlaybackErrorHandlerService provideAlexaPlaybackErrorHandlerService(
            AvsPrerecordedAudioApiProxy avsPrerecordedAudioApi, IAudioPlayerServiceHandler audioPlayerServiceHandler,
            IAlexaCarCommunicator alexaCarCommunicator, Context context,
            IAlexaErrorMessageLastSyncStorageService alexaErrorMessageLastSyncStorageService,
            IAlexaLanguageStorageService alexaLanguageStorageService, IAlexaAnalytics alexaAnalytics,
            IConnectivityProvider connectivityProvider) {
        // The folder comes from the context parameter at construction time, not from the field,
        // and is the same context the service receives as its own argument.
        return new AlexaPlaybackErrorHandlerService(context.getFilesDir(), avsPrerecordedAudioApi,
                audioPlayerServiceHandler, alexaCarCommunicator, context, alexaErrorMessageLastSyncStorageService,
                alexaLanguageStorageService, alexaAnalytics, connectivityProvider);
    }

    public IAudioVolumeChangeHandler provideAudioVolumeChangeHandler(Context context) {
        return new AudioVolumeChangeHandler(context);
    }

    public IBluetoothDeviceInfoProvider provideBluetoothDeviceInfoProvider() {
        // Unlike the methods around it, this one uses the context field rather than a parameter,
        // so it always gets the constructor's context.
        return new BluetoothDeviceInfoProvider(context);
    }

    public IAudioManagerService provideAudioManagerService(Context context) {
        return new AudioManagerService(context);
    }

    public IAudioVolumeNotificationHandler provideAudioVolumeNotificationHandler(
            IAudioVolumeChangeHandler audioVolumeChangeHandler,
            IBluetoothDeviceInfoProvider bluetoothDeviceInfoProvider,
            IAudioPlayerServiceHandler audioPlayerServiceHandler, IAlexaCarCommunicator alexaCarCommunicator,
            IAudioManagerService audioManagerService, CompositeDisposable disposables) {
        // Combines the volume watch, the Bluetooth device name, the service handler, the car
        // communicator and the audio manager, so all five providers run before this one.
        return new AudioVolumeNotificationHandler(audioVolumeChangeHandler, bluetoothDeviceInfoProvider,
                audioPlayerServiceHandler, alexaCarCommunicator, audioManagerService, disposables);
    }

    public IUserEventsProvider provideUserEventsProvider() {
        // A new mock provider per call; the facade uses whatever provider it is passed.
        return new MockUserEventsProvider();
    }

    public IAudioSourceHandler provideAudioSourceHandler(IAlexaCarCommunicator alexaCarCommunicator,
            IAudioPlayerServiceHandler audioPlayerServiceHandler) {
        // Shares the service handler and communicator with the other handlers only when the caller
        // passes the same instances.
        return new AudioSourceHandler(alexaCarCommunicator, audioPlayerServiceHandler);
    }

    /**
     * The last step of the wiring: it takes nine dependencies, including every handler built
     * above, so the toggle, communicator, service handler, directive handler, event handler, error
     * handler, volume handler, events provider and audio source handler must all be provided
     * first.
     */
    public IAlexaStreamingFacade provideAlexaFacade(IDynamicFeatureToggle<Boolean> alexaToggle,
            IAlexaCarCommunicator alexaCarCommunicator, IAudioPlayerDirectiveHandler audioPlayerDirectiveHandler,
            IAudioPlayerServiceHandler audioPlayerServiceHandler,
            IAvsAudioPlayerEventHandler avsAudioPlayerEventHandler,
            IAlexaPlaybackErrorHandlerService alexaPlaybackErrorHandlerService,
            IAudioVolumeNotificationHandler audioVolumeNotificationHandler, IUserEventsProvider eventsProvider,
            IAudioSourceHandler audioSourceHandler) {
        return new AlexaStreamingFacade(alexaToggle, alexaCarCommunicator, audioPlayerDirectiveHandler,
                audioPlayerServiceHandler, avsAudioPlayerEventHandler, alexaPlaybackErrorHandlerService,
                audioVolumeNotificationHandler, eventsProvider, audioSourceHandler);
    }
}
