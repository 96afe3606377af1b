/*
 * Assembles the object graph behind AlexaComponent. A Builder collects an AlexaModule and a
 * StreamingModule, and build() checks that both are present before passing them to
 * AlexaComponentImpl. The constructor of AlexaComponentImpl wires one Provider per binding by
 * handing each module and the providers built so far to the matching factory's create method.
 * Bindings wrapped in DoubleCheck keep one instance per component, so every consumer of that
 * binding shares it; the other bindings ask their module again on each request. streamingFacade()
 * pulls the facade provider, and that call is what builds the facade and everything it reaches.
 */
package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.setup.IAlexaStreamingFacade;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

import dagger.internal.Preconditions;

/**
 * Never instantiated, because the constructor is private and builder() is the only way in; each
 * component it builds keeps its own cached instances.
 */
public final class DaggerAlexaComponent {
    private DaggerAlexaComponent() {
    }

    /**
     * Creates a builder for this {@code AlexaComponent}.
     *
     * @return A new {@link Builder}
     */
    public static Builder builder() {
        // Each call returns a new Builder with both modules null, and build() throws until both
        // setters have been called.
        return new Builder();
    }

    /**
     * This class is a Builder class that assembles all the modules needed for Alexa.
     */
    public static final class Builder {
        /**
         * Stays null until alexaModule() is called, and build() rejects it while null.
         */
        private AlexaModule alexaModule;

        private StreamingModule streamingModule;

        private Builder() {
        }

        /**
         * Each call creates a new AlexaComponentImpl with separate cached instances, even from the
         * same builder, although the module objects themselves are shared.
         */
        public AlexaComponent build() {
            // Checks streamingModule first, so when neither module is set the
            // IllegalStateException names StreamingModule.
            Preconditions.checkBuilderRequirement(streamingModule, StreamingModule.class);
            Preconditions.checkBuilderRequirement(alexaModule, AlexaModule.class);
            return new AlexaComponentImpl(streamingModule, alexaModule);
        }

        public Builder alexaModule(AlexaModule alexaModule) {
            // A null argument throws NullPointerException here rather than later in build(), and a
            // repeated call replaces the earlier module.
            this.alexaModule = (AlexaModule) Preconditions.checkNotNull(alexaModule);
            return this;
        }

        public Builder streamingModule(StreamingModule streamingModule) {
            // Follows the same rules as alexaModule(): null fails immediately, and a repeated call
            // overwrites the earlier module.
            this.streamingModule = (StreamingModule) Preconditions.checkNotNull(streamingModule);
            return this;
        }
    }

    /**
     * This is an implementation of {@link AlexaComponent}.
     */
    public static final class AlexaComponentImpl implements AlexaComponent {
        private final AlexaComponentImpl alexaComponentImpl = this;
        /**
         * Assigned last in initialize because its factory takes nine of the other providers.
         */
        private Provider provideAlexaFacadeProvider;
        private Provider provideAlexaToggleProvider;
        private Provider provideAlexaCarCommunicatorProvider;
        private Provider provideAvsAudioPlayerEventHandlerProvider;
        private Provider provideAudioPlayerDirectiveHandlerProvider;
        private Provider provideAudioPlayerServiceHandlerProvider;
        private Provider provideAudioVolumeChangeHandlerProvider;
        private Provider provideAudioVolumeNotificationHandlerProvider;
        private Provider provideAudioSourceHandlerProvider;
        private Provider provideAvsApiProvider;
        private Provider provideContextProvider;
        private Provider provideDisposablesProvider;
        private Provider providesPlaylistParsersProvider;
        private Provider providesBasePlayerProvider;
        private Provider providesCovertArtLoaderServiceProvider;
        private Provider providesAudioOutputHandlerProvider;
        private Provider providesAudioPlayerProvider;
        private Provider providePreferencesProvider;
        private Provider provideIpaAnalyticsProvider;
        private Provider provideAlexaErrorMessageLastSyncStorageServiceProvider;
        private Provider provideAlexaLanguageStorageServiceProvider;
        private Provider provideAudioPlayerItemFactoryProvider;
        private Provider provideAudioPlayerStateValidatorProvider;
        private Provider provideBackoffGeneratorServiceProvider;
        private Provider provideAvsAudioPlayerEventsDispatcherServiceProvider;
        private Provider providesCacheProvider;
        private Provider providesDispatcherProvider;
        private Provider provideErrorFilesHttpClientProvider;
        private Provider provideAlexaPlaybackErrorHandlerServiceProvider;
        private Provider provideConnectivityProvider;
        private Provider provideUserEventsProvider;
        private Provider provideBluetoothDeviceInfoProvider;
        private Provider provideAudioManagerServiceProvider;
        private Provider provideAvsPrerecordedAudioApiProvider;

        /**
         * Private, so within this file only Builder.build() creates a component, and only after
         * both modules have passed their null checks.
         */
        private AlexaComponentImpl(StreamingModule streamingModuleParam, AlexaModule alexaModuleParam) {
            initialize(streamingModuleParam, alexaModuleParam);
        }

        /**
         * Order matters because create() stores the provider reference it receives, so a field
         * used before its assignment would hand that factory null. Nothing is instantiated here;
         * objects are built only when get() runs down the chain.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final StreamingModule streamingModuleParam,
                                final AlexaModule alexaModuleParam) {
            // Not wrapped in DoubleCheck, so each get() asks the module again; only the facade
            // factory at the end reads it.
            this.provideAlexaToggleProvider = AlexaModule_ProvideAlexaToggleFactory.create(alexaModuleParam);
            // DoubleCheck builds the communicator on the first get() and returns that same object
            // afterwards. The directive handler, playback error handler, volume notification
            // handler, source handler and facade therefore all share one communicator.
            this.provideAlexaCarCommunicatorProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAlexaCarCommunicatorFactory
                            .create(alexaModuleParam));
            this.provideAvsApiProvider = AlexaModule_ProvideAvsApiFactory
                    .create(alexaModuleParam);
            // Not wrapped in DoubleCheck, and read by many factories below, so each consumer's
            // get() calls the module's context method anew.
            this.provideContextProvider = AlexaModule_ProvideContextFactory.create(alexaModuleParam);
            this.providesPlaylistParsersProvider = StreamingModule_ProvidesPlaylistParsersFactory
                    .create(streamingModuleParam);
            // Not wrapped in DoubleCheck, but read only by the cached audio player, so in this
            // graph it is built once, when the audio player is first requested.
            this.providesBasePlayerProvider = StreamingModule_ProvidesBasePlayerFactory
                    .create(streamingModuleParam, provideContextProvider, providesPlaylistParsersProvider);
            this.providesCovertArtLoaderServiceProvider = StreamingModule_ProvidesCovertArtLoaderServiceFactory
                    .create(streamingModuleParam, provideContextProvider);
            // Not wrapped in DoubleCheck and read both by the audio player and by the directive
            // handler. Each of them triggers its own module call, so they may hold different
            // IAudioOutputHandler objects unless the module returns a shared one.
            this.providesAudioOutputHandlerProvider = StreamingModule_ProvidesAudioOutputHandlerFactory
                    .create(streamingModuleParam, provideContextProvider);
            // Not wrapped in DoubleCheck, so the audio player, events dispatcher, event handler
            // and volume notification handler each receive their own module result.
            this.provideDisposablesProvider = AlexaModule_ProvideDisposablesFactory
                    .create(alexaModuleParam);
            // Cached, so the base player, cover art loader and output handler feeding it are
            // created only once, on the first get().
            this.providesAudioPlayerProvider = DoubleCheck
                    .provider(StreamingModule_ProvidesAudioPlayerFactory
                            .create(streamingModuleParam,
                                    providesBasePlayerProvider,
                                    providesCovertArtLoaderServiceProvider,
                                    providesAudioOutputHandlerProvider,
                                    provideDisposablesProvider));
            // Cached and shared by seven consumers: the directive handler, events dispatcher,
            // event handler, playback error handler, volume notification handler, source handler
            // and facade.
            this.provideAudioPlayerServiceHandlerProvider = DoubleCheck.provider(AlexaModule_ProvideAudioPlayerServiceHandlerFactory
                    .create(alexaModuleParam, provideContextProvider, providesAudioPlayerProvider));
            this.provideAudioPlayerItemFactoryProvider = AlexaModule_ProvideAudioPlayerItemFactoryFactory
                    .create(alexaModuleParam);
            this.provideAudioPlayerStateValidatorProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAudioPlayerStateValidatorFactory
                            .create(alexaModuleParam));
            // Not wrapped in DoubleCheck, but both storage services that read it are cached, so
            // the module is called at most once for each of them.
            this.providePreferencesProvider = AlexaModule_ProvidePreferencesFactory
                    .create(alexaModuleParam, provideContextProvider);
            this.provideAlexaLanguageStorageServiceProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAlexaLanguageStorageServiceFactory
                            .create(alexaModuleParam, providePreferencesProvider));
            this.provideIpaAnalyticsProvider = AlexaModule_ProvideIpaAnalyticsFactory
                    .create(alexaModuleParam);
            // Must follow the assignment of all eight providers it takes; the event handler and
            // the facade both receive this one cached instance.
            this.provideAudioPlayerDirectiveHandlerProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAudioPlayerDirectiveHandlerFactory
                            .create(alexaModuleParam, provideAlexaCarCommunicatorProvider, provideAvsApiProvider,
                                    provideAudioPlayerServiceHandlerProvider,
                                    provideAudioPlayerItemFactoryProvider,
                                    provideAudioPlayerStateValidatorProvider,
                                    provideAlexaLanguageStorageServiceProvider,
                                    provideIpaAnalyticsProvider,
                                    providesAudioOutputHandlerProvider));
            this.provideBackoffGeneratorServiceProvider = AlexaModule_ProvideBackoffGeneratorServiceFactory
                    .create(alexaModuleParam);
            this.provideAvsAudioPlayerEventsDispatcherServiceProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAvsAudioPlayerEventsDispatcherServiceFactory
                            .create(alexaModuleParam, provideAvsApiProvider, provideBackoffGeneratorServiceProvider,
                                    provideAudioPlayerServiceHandlerProvider,
                                    provideAudioPlayerStateValidatorProvider, provideDisposablesProvider,
                                    provideIpaAnalyticsProvider));
            // Depends on the dispatcher service and the directive handler assigned just above, so
            // it must stay below both.
            this.provideAvsAudioPlayerEventHandlerProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAvsAudioPlayerEventHandlerFactory
                            .create(alexaModuleParam,
                                    provideAudioPlayerServiceHandlerProvider,
                                    provideAvsAudioPlayerEventsDispatcherServiceProvider,
                                    provideAudioPlayerDirectiveHandlerProvider,
                                    provideDisposablesProvider));
            // The cache, dispatcher, error-files client and prerecorded audio API form a chain of
            // cached bindings, giving this component one OkHttpClient with a single cache and
            // dispatcher.
            this.providesCacheProvider = DoubleCheck.provider(StreamingModule_ProvidesCacheFactory
                    .create(streamingModuleParam, provideContextProvider));
            this.providesDispatcherProvider = DoubleCheck
                    .provider(StreamingModule_ProvidesDispatcherFactory
                            .create(streamingModuleParam));
            this.provideErrorFilesHttpClientProvider = DoubleCheck.provider(StreamingModule_ProvideErrorFilesHttpClientFactory
                    .create(streamingModuleParam, providesCacheProvider, providesDispatcherProvider));
            this.provideAvsPrerecordedAudioApiProvider = DoubleCheck
                    .provider(StreamingModule_ProvideAvsPrerecordedAudioApiFactory
                            .create(streamingModuleParam, provideErrorFilesHttpClientProvider));
            this.provideAlexaErrorMessageLastSyncStorageServiceProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAlexaErrorMessageLastSyncStorageServiceFactory
                            .create(alexaModuleParam, providePreferencesProvider));
            this.provideConnectivityProvider = AlexaModule_ProvideConnectivityProviderFactory
                    .create(alexaModuleParam, provideContextProvider);
            // Placed after the prerecorded API, error message storage and connectivity providers,
            // because its factory reads all three along with five earlier ones.
            this.provideAlexaPlaybackErrorHandlerServiceProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAlexaPlaybackErrorHandlerServiceFactory
                            .create(alexaModuleParam, provideAvsPrerecordedAudioApiProvider,
                                    provideAudioPlayerServiceHandlerProvider,
                                    provideAlexaCarCommunicatorProvider, provideContextProvider,
                                    provideAlexaErrorMessageLastSyncStorageServiceProvider,
                                    provideAlexaLanguageStorageServiceProvider,
                                    provideIpaAnalyticsProvider, provideConnectivityProvider));
            this.provideAudioVolumeChangeHandlerProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAudioVolumeChangeHandlerFactory
                            .create(alexaModuleParam, provideContextProvider));
            this.provideBluetoothDeviceInfoProvider = AlexaModule_ProvideBluetoothDeviceInfoProviderFactory
                    .create(alexaModuleParam);
            this.provideAudioManagerServiceProvider = AlexaModule_ProvideAudioManagerServiceFactory
                    .create(alexaModuleParam, provideContextProvider);
            // The volume change handler is cached, while the Bluetooth info and audio manager
            // providers are not, so those two are asked again whenever this handler is first
            // built.
            this.provideAudioVolumeNotificationHandlerProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAudioVolumeNotificationHandlerFactory
                            .create(alexaModuleParam, provideAudioVolumeChangeHandlerProvider,
                                    provideBluetoothDeviceInfoProvider,
                                    provideAudioPlayerServiceHandlerProvider,
                                    provideAlexaCarCommunicatorProvider, provideAudioManagerServiceProvider,
                                    provideDisposablesProvider));
            this.provideUserEventsProvider = AlexaModule_ProvideUserEventsProviderFactory
                    .create(alexaModuleParam);
            this.provideAudioSourceHandlerProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAudioSourceHandlerFactory
                            .create(alexaModuleParam, provideAlexaCarCommunicatorProvider,
                                    provideAudioPlayerServiceHandlerProvider));
            // Reads nine providers, every one assigned above.
            this.provideAlexaFacadeProvider = DoubleCheck
                    .provider(AlexaModule_ProvideAlexaFacadeFactory
                            .create(alexaModuleParam, provideAlexaToggleProvider, provideAlexaCarCommunicatorProvider,
                                    provideAudioPlayerDirectiveHandlerProvider,
                                    provideAudioPlayerServiceHandlerProvider,
                                    provideAvsAudioPlayerEventHandlerProvider,
                                    provideAlexaPlaybackErrorHandlerServiceProvider,
                                    provideAudioVolumeNotificationHandlerProvider, provideUserEventsProvider,
                                    provideAudioSourceHandlerProvider));
        }

        @Override
        public IAlexaStreamingFacade streamingFacade() {
            // The cast is needed because the field is a raw Provider. DoubleCheck makes repeated
            // calls on one component return the same facade, and the first call is the one that
            // builds the whole dependency chain.
            return (IAlexaStreamingFacade) provideAlexaFacadeProvider.get();
        }
    }
}
